// Stand-in for the Umeng Social SDK 4.x: the SDK's record of a share or sign-in, which callers
// only receive.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
