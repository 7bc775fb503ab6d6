/* Stand-in for the AppChina SDK's signed-in account (com.appchina.usersdk). */
package com.appchina.usersdk;

public class Account {
    public String userId;
    public String ticket;
}
