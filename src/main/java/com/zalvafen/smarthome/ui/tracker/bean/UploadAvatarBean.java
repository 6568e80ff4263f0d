/*
 * Holds a base path and a relative path as two strings.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

public class UploadAvatarBean{

    public String basePath;
    public String relativePath;
}
