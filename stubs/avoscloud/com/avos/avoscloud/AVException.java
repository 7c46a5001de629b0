// Stand-in for the AVOS Cloud push SDK (see AVOSCloud): the error a callback is given.
package com.avos.avoscloud;

public class AVException extends Exception {
}
