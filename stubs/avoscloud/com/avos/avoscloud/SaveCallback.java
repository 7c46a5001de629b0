// Stand-in for the AVOS Cloud push SDK (see AVOSCloud): told when a save is done.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
