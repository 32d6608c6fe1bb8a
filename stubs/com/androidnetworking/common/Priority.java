// Stand-in for Fast Android Networking, see README.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
