// Stand-in for the com.sw926 image file selector library, which the package registry used by this
// build does not serve. The app's code only declares a field of this type and calls nothing on
// it, so the class has no members.
package com.sw926.imagefileselector;

public class ImageFileSelector {
}
