/*
 * Reformats the text of an EditText as it is typed, inserting spaces to group phone numbers, bank
 * card numbers or ID card numbers. initType sets the length limit, input type and allowed
 * characters for the chosen type, and must run for any limit or key listener to apply. The
 * TextWatcher records each edit's start, before and count values in onTextChanged.
 * afterTextChanged then strips all spaces, rebuilds the string with spaces at the positions the
 * chosen type requires, and writes it back. It then moves the cursor according to whether the edit
 * was an append, insert, delete or replace.
 */
package com.gallanex.app.store.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

class MyFormatter {

    public static final int TYPE_PHONE = 0;
    public static final int TYPE_BANK_CARD = 1;
    public static final int TYPE_ID_CARD = 2;


    private EditText mEditTextView;
    private int maxLength;

    /**
     * start, before and count are copied from the last onTextChanged call so that
     * afterTextChanged, which receives only the Editable, can classify the edit.
     */
    private int contentType;
    private int start;
    private int before;
    private int count;

    private String digits;

    MyFormatter(EditText editText) {
        mEditTextView = editText;
        addTextChangedListener(watcher);
    }

    /**
     * Phone grouping: with the spacing loop this puts spaces after the 3rd and 7th characters,
     * giving groups of 3, 4 and 4, e.g. "138 0013 ...".
     */
    private boolean shouldBeSpaceForPhone(int naturalIndex) {
        return naturalIndex >= 4 && (naturalIndex == 4 || ((naturalIndex + 1) % 5 == 0));
    }

    /**
     * Bank card grouping: spaces follow the 4th, 8th, 12th character and so on, giving groups of
     * four.
     */
    private boolean shouldBeSpaceForBankCard(int naturalIndex) {
        return naturalIndex % 5 == 0;
    }

    /**
     * ID card grouping: spaces follow the 6th, 10th and 14th characters, giving groups of 6, 4, 4
     * and so on.
     */
    private boolean shouldBeSpaceForIDCard(int len) {
        return len > 6 && (len == 7 || (len - 2) % 5 == 0);
    }

    private boolean shouldBeSpace(int naturalIndex) {
        if (contentType == TYPE_PHONE) {
            return shouldBeSpaceForPhone(naturalIndex);
        } else if (contentType == TYPE_BANK_CARD) {
            return shouldBeSpaceForBankCard(naturalIndex);
        } else if (contentType == TYPE_ID_CARD) {
            return shouldBeSpaceForIDCard(naturalIndex);
        }
        return false;
    }

    void initType(int type) {
        contentType = type;
        if (type == TYPE_PHONE) {
            // Limits count the spaces too: 11 phone digits plus 2 spaces give 13.
            maxLength = 3 + 8 + 2;
            digits = "0123456789 ";
            mEditTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == TYPE_BANK_CARD) {
            maxLength = 31;
            digits = "0123456789 ";
            mEditTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == TYPE_ID_CARD) {
            maxLength = 19 + 2;
            digits = null;
            mEditTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        mEditTextView.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
        // The ID card type sets digits to null, so no key listener is installed and its earlier
        // key listener is left in place.
        if (!TextUtils.isEmpty(digits)) {
            mEditTextView.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
    }


    private TextWatcher watcher = new TextWatcher() {
        StringBuilder mBuilder = new StringBuilder();
        private int originTextLen;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The length before the edit lets afterTextChanged tell an append at the end from an
            // insert in the middle.
            originTextLen = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            MyFormatter.this.start = start;
            MyFormatter.this.before = before;
            MyFormatter.this.count = count;

            if ((before > 0 && count == 0)) {
                //delete
            } else if (before == 0 && count > 0) {
                //append or insert
                if (start == originTextLen) {
                }
            } else if (before > 0 && count > 0) {
                //replace

            }


        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            String newStr = s.toString().replace(" ", "");

            int offset = 0;
            mBuilder.delete(0, mBuilder.length());
            for (int i = 0; i < newStr.length(); i++) {
                mBuilder.append(newStr.substring(i, i + 1));
                // naturalIndex is the 1-based position the next character would take in the
                // rebuilt text. Example for phone: after the third digit i=2 and offset=0, so
                // naturalIndex=4 and a space follows it.
                int naturalIndex = i + 1 + offset + 1;
                if (shouldBeSpace(naturalIndex)) {
                    mBuilder.append(" ");
                    offset++;
                }
            }

            // Without detaching, the replace below would fire this watcher again and recurse. It
            // is re-attached at the end.
            removeTextChangedListener(this);
            s.replace(0, s.length(), mBuilder.toString());

            int TYPE_NONE = 0;
            int TYPE_DELETE = 1;
            int TYPE_APPEND = 2;
            int TYPE_INSERT = 3;
            int TYPE_REPLACE = 4;
            int type = TYPE_NONE;
            // before and count are the removed and added lengths from onTextChanged: only removal
            // is a delete, only addition is an append or insert, and both together is a replace.
            if ((before > 0 && count == 0)) {
                type = TYPE_DELETE;
            } else if (before == 0 && count > 0) {
                if (start == originTextLen) {
                    type = TYPE_APPEND;
                } else {
                    type = TYPE_INSERT;
                }
            } else if (before > 0 && count > 0) {
                type = TYPE_REPLACE;
            }

            // An append puts the cursor at the end, capped at maxLength.
            if (type == TYPE_APPEND) {
                if (s.length() > maxLength) {
                    setSelection(maxLength);
                } else {
                    setSelection(s.length());
                }
            } else if (type == TYPE_DELETE) {
                if (start <= 0) {
                    setSelection(0);
                } else if (start > s.length()) {
                    setSelection(s.length());
                } else if (isMaskChar(mBuilder, start + 1)) {
                    setSelection(start + 1);
                } else {
                    setSelection(start);
                }

                // This runs after the placement above and sets the final cursor for a delete:
                // start, kept within 0 and the new text length.
                if (shouldBeSpace(start)) {
                    setSelection(start > 0 ? start : 0);
                } else {
                    setSelection(start > s.length() ? s.length() : start);
                }

            } else if (type == TYPE_INSERT) {
                // start and count are positions in the unformatted edit, so a space added by the
                // rebuild before the cursor is not counted.
                setSelection(start + count > s.length() ? s.length() : start + count);
            } else if (type == TYPE_REPLACE) {
                // If the position just after the replacement is a space slot, the cursor steps one
                // further to sit past that space.
                if (shouldBeSpace(start + count)) {
                    setSelection(start + count + 1 < s.length() ? start + count + 1 : s.length());
                } else {
                    setSelection(start + count > s.length() ? s.length() : start + count);
                }
            }


            addTextChangedListener(watcher);
        }

        boolean isMaskChar(StringBuilder sb, int index) {
            // Out-of-range indexes count as not a space.
            return index < sb.length() && sb.charAt(index) == ' ';
        }

    };

    private void setSelection(int index) {
        mEditTextView.setSelection(index);
    }

    private void removeTextChangedListener(TextWatcher watcher) {
        mEditTextView.removeTextChangedListener(watcher);
    }

    private void addTextChangedListener(TextWatcher watcher) {
        mEditTextView.addTextChangedListener(watcher);
    }
}
