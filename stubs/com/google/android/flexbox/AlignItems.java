/* Stand-in for Google flexbox-layout (com.google.android:flexbox), which no registry here serves; written for this project. */
package com.google.android.flexbox;

public interface AlignItems {
    int FLEX_START = 0;
    int STRETCH = 4;
}
