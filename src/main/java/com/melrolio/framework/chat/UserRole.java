/*
 * Chat user ranks, matched by ordinal to the ST1 and ST2 numbers in messages, so reordering the
 * constants changes which role each number maps to.
 */
package com.melrolio.framework.chat;

public enum UserRole {
    NORMAL,

    VIP,

    ADMIN,

    SUPPORT_LEADER,

    EXPERT,

    SUPPORT,

    DEVELOPER,

    OBSERVER;

    public boolean canModerate() {
        switch (this) {
            case ADMIN:
            case SUPPORT_LEADER:
            case EXPERT:
            case SUPPORT:
                return true;
            default:
                return false;
        }
    }

    public boolean isVip() {
        return this == VIP;
    }
}
