/*
 * An edit text with two jobs: a text watcher that tells the listener when a single "@" is typed,
 * and getMentionList, which scans the current text for finished mentions with a regular
 * expression. No mention state is kept, so the list is rebuilt from the text on every call and
 * reflects edits at once.
 */
package com.bs.fdwm.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat input that knows @-mentions: typing "@" tells the listener, and the mentions written as
 * "@name " can be read back from the text.
 */
public class TIMMentionEditText extends EditText {

    private static final String TIM_MENTION_TAG = "@";

    /** "@", then a name without spaces or "@", then the space that closes the mention. */
    private static final Pattern MENTION_PATTERN = Pattern.compile("@([^@\\s]+)\\s");

    private OnMentionInputListener mOnMentionInputListener;

    public TIMMentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a single typed "@" counts; text set or pasted in one go does not.
                if (mOnMentionInputListener != null && count == 1 && before == 0
                        && TIM_MENTION_TAG.equals(s.subSequence(start, start + count).toString())) {
                    // The listener gets only the tag, not the position where it was typed.
                    mOnMentionInputListener.onMentionCharacterInput(TIM_MENTION_TAG);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The mentions in the current text, in order. With excludeMentionCharacter the names come
     * bare ("name"); without it as written ("@name ").
     */
    public List<String> getMentionList(boolean excludeMentionCharacter) {
        List<String> mentions = new ArrayList<>();
        // Null text counts as empty and gives an empty list.
        Matcher matcher = MENTION_PATTERN.matcher(getText() == null ? "" : getText().toString());
        // Example: "hi @ann @bob" gives only "ann", because "@bob" has no closing space; "@a@b "
        // gives only "b", because "a" is followed by "@" and not by a space.
        while (matcher.find()) {
            mentions.add(excludeMentionCharacter ? matcher.group(1) : matcher.group());
        }
        return mentions;
    }

    public void setOnMentionInputListener(OnMentionInputListener listener) {
        // Passing null clears the listener, and the watcher checks for it before calling.
        mOnMentionInputListener = listener;
    }

    public interface OnMentionInputListener {
        /** Called with the mention character just typed. */
        void onMentionCharacterInput(String tag);
    }
}
