/*
 * Declares a single static init method whose body does nothing.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

public class modle720 {

    public static void init(){
    }
}
