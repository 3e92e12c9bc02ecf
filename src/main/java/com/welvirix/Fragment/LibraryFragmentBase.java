package com.welvirix.Fragment;

/**
 * The camera-file library pages: the same pager of camera and local files as
 * WDLibraryFragmentBase, under the name MainActivity's library tab uses.
 */
public abstract class LibraryFragmentBase extends WDLibraryFragmentBase {
}
