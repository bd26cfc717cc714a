/*
 * A labelled input row that shows exactly one of three fields: a plain ClearEditText, a numeric
 * ClearEditText, or a DiyAutoCompleteTextView with email suggestions, chosen from the isNumber and
 * isEmail style attributes. Construction reads the attributes, inflates the layout, then binds
 * views and attaches an EditTextWatcher to the field that is shown. Several rows can share a list
 * and a button through bindSiblings. updateTextComplete records whether this row's text counts as
 * complete, and refreshBackground colours the button from the completion state of every row in the
 * list. The email flag takes precedence over the number flag in visibility, hints, text access and
 * enabling.
 */
package com.selravo.travel.ui.view;

import com.selravo.wjz.ui.view.TimerButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selravo.travel.R;
import com.selravo.wjz.utils.StringUtils;

import java.util.List;

/**
 * 功能说明：1. 可以编辑的
 */

public class EditInfoItemLayout extends LinearLayout {

    private TextView titleView;

    private TextView rightTextView;

    private ClearEditText editText;

    private ClearEditText numberEditText;

    DiyAutoCompleteTextView   autoCompleteView;

    private View lineView;

    private String titleText;

    private String hintText;

    private String rightText;

    private boolean hideLine;

    private boolean isNumber;

    /**
     * Rows whose completion states decide the button background; null until bindSiblings is
     * called, and refreshBackground does nothing while it is null.
     */
    List<EditInfoItemLayout> siblingLayouts;

    TextView nextButton;

    TimerButton verificationButton;

    public String[] emailTypes;
    ArrayAdapter emailAdapter;
    boolean isEmail;
    /**
     * Completion flag that other rows read through getIsTextComplete; it is set by
     * updateTextComplete or directly by setIsTextComplete.
     */
    boolean isTextComplete = false;

    /**
     * Once setHighlighted sets it, it stays set; it only picks the background used while some row
     * is incomplete.
     */
    private boolean isHighlighted = false;

    private int maxLength;

    /**
     * The same default is applied when the attribute is absent; updateTextComplete reads it for
     * non-email rows.
     */
    int minLength = 4;

    private String[] matcherContents;

    Context           context;

    /**
     * Raised before the number field's text is replaced from code; setText runs attached text
     * watchers synchronously, so the flag is already true when they see that change.
     */
    boolean isFormatting = false;

    /**
     * Field initializers run before the constructor body, so this listener, built with this row,
     * exists by the time setCheckBox can be called.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CheckedListener(this);

    public EditInfoItemLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;

        // Indices read here: 0 title, 1 right text, 2 hint, 3 hide line, 5 number mode, 6 email
        // mode, 10 maximum length (default 25), 11 minimum length (default 4). They must match the
        // EditItemAttrs order.
        final TypedArray array = context.obtainStyledAttributes(attributeSet,
                                                                R.styleable.EditItemAttrs);
        titleText = array.getString(0);
        hintText = array.getString(2);

        rightText = array.getString(1);
        hideLine = array.getBoolean(3, false);
        isNumber = array.getBoolean(5, false);
        isEmail = array.getBoolean(6, false);
        //EditText 最大限制长度
        maxLength = array.getInteger(10, 25);
        minLength = array.getInteger(11, 4);
        array.recycle();
        // Inflation comes last because bindViews reads every attribute field set above.
        inflateLayout(context);
    }

    public EditInfoItemLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EditInfoItemLayout(Context context) {
        this(context, null);
    }


    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        bindViews(inflater.inflate(R.layout.ed_info_item_linearlayout, this));

    }

    public void setMatcherContents(List<String> smsList) {
        // Copies the list into an array; a null list throws.
        matcherContents = smsList.toArray(new String[smsList.size()]);

    }

    @SuppressWarnings("unchecked")
    public <T extends ListAdapter & Filterable> T getAdapter() {
        // Unchecked cast: the caller's type argument is not verified, so a wrong T fails with
        // ClassCastException where the result is used.
        return (T) autoCompleteView.getAdapter();
    }

    public DiyAutoCompleteTextView getAutoCompleteView() {
        return autoCompleteView;
    }

    private void bindViews(View view) {

        rightTextView = (TextView) view.findViewById(R.id.tv_ed_info_layout_right_txt);
        editText = (ClearEditText) view.findViewById(R.id.ed_layout_info_editid);
        titleView = (TextView) view.findViewById(R.id.tv_ed_info_item_title);
        numberEditText = (ClearEditText) view.findViewById(R.id.ed_layout_info_editid_isnumber);
        autoCompleteView = (DiyAutoCompleteTextView) view.findViewById(R.id.ed_layout_info_editid_auto_complete);
        lineView = view.findViewById(R.id.lineview_ed_info_lineid);
        if (!StringUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (StringUtils.isNotEmpty(rightText)) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightText);
        } else {
            rightTextView.setVisibility(GONE);
        }
        //EditText 限制
        numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        autoCompleteView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (isNumber) {
            editText.setVisibility(GONE);
            numberEditText.setVisibility(VISIBLE);
            autoCompleteView.setVisibility(GONE);
        } else {
            editText.setVisibility(VISIBLE);
            numberEditText.setVisibility(GONE);
            autoCompleteView.setVisibility(GONE);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // Checked after the number branch so that email mode overrides it and hides both the plain
        // and the number field.
        if (isEmail) {
            editText.setVisibility(GONE);
            numberEditText.setVisibility(GONE);
            autoCompleteView.setVisibility(VISIBLE);
            initEmailAdapter();
        }
        if (StringUtils.isNotEmpty(hintText)) {
            if (isNumber) {
                numberEditText.setHint(hintText);
            } else {
                editText.setHint(hintText);
            }
            // In email mode the hint also goes to the auto-complete view, in addition to the plain
            // or number field.
            if( isEmail){
                autoCompleteView.setHint(hintText);
            }
        } else {
            if (isNumber) {
                numberEditText.setHint("请输入");
            } else {
                editText.setHint("请输入");
            }
            if( isEmail){
                autoCompleteView.setHint("请输入");
            }
        }
        if (hideLine) {
            lineView.setVisibility(GONE);
        } else {
            lineView.setVisibility(VISIBLE);
        }

        // Same precedence as the visibility rules (email, then number, then plain), so the watcher
        // sits on the field the user sees; no other field gets one.
        EditText ev = this.isEmail ? autoCompleteView : this.isNumber ? numberEditText : editText;
        ev.addTextChangedListener(new EditTextWatcher(this));


    }

    public TextView getTvRight() {
        return rightTextView;
    }

    public void updateTextComplete(String str) {
        if (isEmail) {
            // Email rows count as complete when the text contains @ or is exactly 11 characters
            // long; a 10-character string without @ is incomplete.
            if (str.contains("@")) {
                setIsTextComplete(true);
            } else if (str.length() == 11) {
                setIsTextComplete(true);
            } else {
                setIsTextComplete(false);
            }
        } else {
            // Other rows need at least minLength characters; with the default of 4, "abc" is
            // incomplete and "abcd" is complete.
            if (str.length() >= minLength) {
                setIsTextComplete(true);
            } else {
                setIsTextComplete(false);
            }
        }
        // Recomputed after every update so the shared button follows this row's change at once.
        refreshBackground();
    }

    private void setThousandSepText(CharSequence charSequence) {
        isFormatting = true;
        numberEditText.setText(charSequence);
    }

    private void setSelection(int pos) {
        numberEditText.setSelection(pos);
    }


    public void setTextViewMid(String txt) {
        if( isEmail ) {
            // String concatenation turns a null argument into the text "null".
            autoCompleteView.setText("" + txt);
        }else if (isNumber) {
            numberEditText.setText("" + txt);
        } else {
            editText.setText("" + txt);
        }
    }

    public void setTextViewLeft(String txt) {
        titleView.setText("" + txt);
    }

    public EditText getEditText() {

        EditText et;
        if( isEmail ) {
            if( this.autoCompleteView == null ) this.autoCompleteView = (DiyAutoCompleteTextView)this.findViewById(R.id.ed_layout_info_editid_auto_complete);
            et = this.autoCompleteView;
        }
        else {
            // isShown is true only if the field and all its ancestors are visible and attached, so
            // while this row is hidden the number field is returned even in plain mode.
            if (editText.isShown()) {
                if (editText == null) editText = (ClearEditText) this.findViewById(R.id.ed_layout_info_editid);
                et = editText;
            } else {
                if (numberEditText == null) numberEditText = (ClearEditText) this.findViewById(R.id.ed_layout_info_editid_isnumber);
                et = numberEditText;
            }
        }
        return et;
    }

    public void setEditAnable(boolean isenable) {
        if( isEmail ){
            autoCompleteView.setEnabled(isenable);
            // For the auto-complete view this also sets focusability to the flag and hides its
            // clear icon.
            autoCompleteView.setClearDrawableRightGone(isenable);
        }else if (isNumber) {
            numberEditText.setEnabled(isenable);
            numberEditText.setClearDrawableRightGone(isenable);
        } else {
            editText.setEnabled(isenable);
            editText.setClearDrawableRightGone(isenable);

        }
    }

    public void setCheckBox(CheckBox cb) {

        // The listener is attached before unchecking, so a box that was checked reports the change
        // to it; the input type is set after that.
        cb.setOnCheckedChangeListener(checkedListener);
        cb.setChecked(false);
        editText.setInputType(129);

    }

    /**
     * 设置验证码按钮
     * @param v
     */
    public void setVerificationCodeButton(TimerButton v){
        verificationButton=v;
    }

    /**
     * 初始化邮箱适配器
     */
    private void initEmailAdapter() {
        // Suggestions are the entries of a string array resource, each shown with a dedicated row
        // layout; ArrayAdapter's default filter matches the typed prefix against the start of an
        // entry or of a word in it.
        emailTypes = getResources().getStringArray(R.array.email_type_items);
        emailAdapter = new ArrayAdapter<>(context, R.layout.layout_item_email_thinking, emailTypes);
        autoCompleteView.setAdapter(emailAdapter);
    }


    public void setIsTextComplete(boolean isComplete) {
        isTextComplete = isComplete;
    }

    public boolean getIsTextComplete() {
        return isTextComplete;
    }

    public void bindSiblings(List<EditInfoItemLayout> siblings, TextView button) {
        siblingLayouts = siblings;
        nextButton = button;
        // Evaluates this row's current text right away, which also refreshes the button against
        // the new list.
        updateTextComplete(String.valueOf(this.getEditText().getText()));
    }

    public void setHighlighted() {
        isHighlighted = true;
    }


    public void refreshBackground() {
        if (siblingLayouts != null) {
            int count = siblingLayouts.size();
            boolean allComplete = true;
            // Stops at the first incomplete row. An empty list leaves allComplete true, so the
            // button takes the complete background.
            for (int ix = 0; ix < count; ix++) {
                boolean complete = siblingLayouts.get(ix).getIsTextComplete();
                if (!complete) {
                    allComplete = false;
                    break;
                }
            }
            if (allComplete) {
                // The complete state uses the red drawable; otherwise the light red one is used
                // when highlighted and the gray one when not.
                nextButton.setBackgroundResource(R.drawable.ripple_click_bg_red_red_stroke_3radius);
            } else {
                if (isHighlighted) {
                    nextButton.setBackgroundResource(
                            R.drawable.ripple_click_bg_light_red_stroke_3radius);
                } else {
                    nextButton.setBackgroundResource(
                            R.drawable.ripple_click_bg_gray_gray_stroke_3radius);
                }
            }

        }
    }
}
