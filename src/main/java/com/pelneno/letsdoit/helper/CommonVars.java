/*
 * Holds one mutable, app-wide status string in a static field, starting as "home".
 */
package com.pelneno.letsdoit.helper;

public final class CommonVars {
    public  static  String status = "home";
}
