/*
 * Stand-in for the closed Umeng social share SDK (com.umeng.socialize.controller.RequestType): the kind of service
 * UMServiceFactory hands out; the app asks only for SOCIAL.
 */
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}
