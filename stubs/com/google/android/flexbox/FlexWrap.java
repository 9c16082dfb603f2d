/* Stand-in for Google flexbox-layout (com.google.android:flexbox), which no registry here serves; written for this project. */
package com.google.android.flexbox;

public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
