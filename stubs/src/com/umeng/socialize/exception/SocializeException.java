// Stand-in for the Umeng Social SDK 4.x: a failed share or sign-in.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
