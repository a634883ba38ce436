// Stand-in for the Umeng Social SDK 4.x: hands out the social service.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    private static final UMSocialService service = new UMSocialService();

    public static UMSocialService getUMSocialService(String descriptor) {
        return service;
    }
}
