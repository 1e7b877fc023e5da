/*
 * Hands out the shared NetworkUtil instance under a second class name.
 */
package com.solmelix.uitl;

/**
 * NetworkUtil 的另一个名字。
 */
public class ConnectionChecker {

    public static NetworkUtil getInstance() {
        return NetworkUtil.getInstance();
    }
}
