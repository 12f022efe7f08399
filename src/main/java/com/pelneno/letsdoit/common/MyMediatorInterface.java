/*
 * Callback that passes a category id when a user item is clicked.
 */
package com.pelneno.letsdoit.common;

public interface MyMediatorInterface {
    public void userItemClick(int catId);
}
