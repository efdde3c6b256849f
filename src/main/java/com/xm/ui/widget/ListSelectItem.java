/*
 * Builds a settings-style list row from the list_select_item layout: a left icon, a title, an
 * optional tip line, right-hand text, a right icon, a divider and, depending on the ExtraMode
 * attribute, an expandable panel holding either a SeekBar or a RollerRadioGroup. The constructor
 * only copies XML attributes into fields. onFinishInflate then looks up the child views, applies
 * those values and attaches click handlers, so the getters and setters that use _imageLeft,
 * _imageRight or extraFrame rely on it having run. Both icons share the single 0/1 index
 * _iconValue, which picks one of two images for each icon. A click, when allowed by
 * setCheckBoxEnable, flips that index, and on the right icon it also opens or closes the panel,
 * whose control writes its current value into the right-hand text.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.a.b;
import com.xm.ui.widget.rollerradiogroup.RollerRadioGroup;

import xm.com.xmuilibrary.R;

/*
 * 此组件为 imageview & textview 组合控件，可展开
 *  0--无扩展
 *  1--扩展为 seekbar
 *  2--扩展为 roller
 *
 * 控制:
 *  支持两张图片切换(类似 checkbox)
 *  支持由外部调用指定要显示的图片
 *
 */
public class ListSelectItem<T extends View> extends LinearLayout {
    /**
     * Fallback text sizes, passed with the context to b.a, used when the XML gives no title, tip
     * or right text size; the results are applied later as pixel sizes.
     */
    private static final float RIGHT_TEXT_DEFAULT_SIZE = 14;
    private static final float TIP_TEXT_DEFAULT_SIZE = 12;
    private static final float TITLE_TEXT_DEFAULT_SIZE = 14;
    private ImageView _imageLeft = null;
    private ImageView _imageRight = null;
    private FrameLayout extraFrame;//展开时放置扩展栏
    /**
     * First child inflated from the RightExtraViewLayout resource, cast unchecked to T; null when
     * that attribute is absent.
     */
    private T rightExView;
    private RollerRadioGroup extraRoller;
    private SeekBar extraSeekbar;
    private ViewStub extraViewStub;
    private int rightExViewId;
    /**
     * Shared 0/1 icon state: flipped by either icon's click, set by setLeftImage and
     * setRightImage, set to 1 when the panel opens and 0 when it closes, and returned by
     * getRightValue.
     */
    private int _iconValue;
    /**
     * Entries 0 and 1 hold the two background drawables for the left icon; an unset attribute
     * leaves resource id 0.
     */
    private int[] _imgLeftId = new int[2];
    private int[] _imgRightId = new int[2];
    /**
     * Checked by both icon click handlers and set by setCheckBoxEnable, independently of
     * setEnabled.
     */
    private Boolean mEnableFlag = true;
    private FrameLayout rightExtraViewLayout;
    private LinearLayout leftContent;
    private View mLine1;
    private View mLine2;
    private OnLeftImageClickListener mOnLeftImageClickListener;
    private OnRightImageClickListener mOnRightImageClickListener;
    /**
     * Title, tip, right text and divider values read in the constructor and applied in
     * onFinishInflate; a color that is not set defaults to 0, which is fully transparent.
     */
    private String _text;
    private int _textColor;
    private float _textSize;
    private String _tip;
    private int _tipColor;
    private float _tipSize;
    private String _right;
    private int _rightColor;
    private float _rightSize;
    private int _lineColor;
    private float _lineMargin;
    /**
     * 0：无扩展
     * 1：SeekBar
     * 2：RollerRadioGroup
     */
    private int extraMode = 0;
    private boolean isShowSeekBarResult = true;//是否在右侧文字显示SeekBar进度
    /**
     * Pixel left margin for left_content, defaulting to 8 dp through dp2px.
     */
    private float leftMargin;
    /**
     * When false, the right icon is made non-clickable and gets no click handler.
     */
    private boolean rightClickable;
    /**
     * Icon sizes in pixels; a 0 in either dimension keeps the layout's own size.
     */
    private float rightImgWidth;
    private float rightImgHeight;
    private float leftImgWidth;
    private float leftIImgHeight;

    /**
     * Inflates the row layout as children of this view and copies the styled attributes into
     * fields; no child view is configured here, which waits for onFinishInflate.
     */
    public ListSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.list_select_item, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListSelectItem);

        _imgLeftId[0] = a.getResourceId(R.styleable.ListSelectItem_ImageLeft1, 0);
        _imgLeftId[1] = a.getResourceId(R.styleable.ListSelectItem_ImageLeft2, 0);

        _imgRightId[0] = a.getResourceId(R.styleable.ListSelectItem_ImageRight1, 0);
        _imgRightId[1] = a.getResourceId(R.styleable.ListSelectItem_ImageRight2, 0);

        // Read as a plain integer, used only as the 0/1 index into _imgLeftId and _imgRightId.
        // It picks the starting image of both icons.
        _iconValue = a.getInt(R.styleable.ListSelectItem_IconValue, 0);

        //title
        _text = a.getString(R.styleable.ListSelectItem_Title);
        _textColor = a.getColor(R.styleable.ListSelectItem_ItemTitleColor, 0x00000000);
        _textSize = a.getDimension(R.styleable.ListSelectItem_ItemTitleSize, b.a(context, TITLE_TEXT_DEFAULT_SIZE));

        //tip
        _tipColor = a.getColor(R.styleable.ListSelectItem_ItemTipColor, 0x00000000);
        _tip = a.getString(R.styleable.ListSelectItem_Tip);
        _tipSize = a.getDimension(R.styleable.ListSelectItem_ItemTipSize, b.a(context, TIP_TEXT_DEFAULT_SIZE));

        //right text
        _right = a.getString(R.styleable.ListSelectItem_Cap);
        _rightColor = a.getColor(R.styleable.ListSelectItem_CapColor, 0x00000000);
        _rightSize = a.getDimension(R.styleable.ListSelectItem_CapSize, b.a(context, RIGHT_TEXT_DEFAULT_SIZE));

        //line
        _lineColor = a.getColor(R.styleable.ListSelectItem_LineColor, 0x00000000);
        _lineMargin = a.getDimension(R.styleable.ListSelectItem_LineMargin, 0);
        //right layout
        extraMode = a.getInt(R.styleable.ListSelectItem_ExtraMode, 0);
        // Example: with no leftMargin attribute on a density-2.0 screen, dp2px(8) gives 16 px.
        leftMargin = a.getDimension(R.styleable.ListSelectItem_leftMargin, dp2px(8));
        rightExViewId = a.getResourceId(R.styleable.ListSelectItem_RightExtraViewLayout, 0);
        rightClickable = a.getBoolean(R.styleable.ListSelectItem_RightClickable, true);
        //左右两侧图片大小
        rightImgWidth = a.getDimension(R.styleable.ListSelectItem_ImageRightWidth, 0);
        rightImgHeight = a.getDimension(R.styleable.ListSelectItem_ImageRightHeight, 0);
        leftImgWidth = a.getDimension(R.styleable.ListSelectItem_ImageLeftWidth, 0);
        leftIImgHeight = a.getDimension(R.styleable.ListSelectItem_ImageLeftHeight, 0);

        // Every value has been copied out above, so nothing may be read from the TypedArray after
        // it is recycled.
        a.recycle();
    }

    public ListSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With null attrs, every value falls back to the default given to its getter above.
     */
    public ListSelectItem(Context context) {
        this(context, null);
    }

    /**
     * Multiplies by the display density and truncates; for example 3 dp at density 1.5 gives 4.5,
     * cast to 4.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Makes the panel's control mirror each change into tv_right. It is called from
     * onFinishInflate only after the stub is inflated, because extraSeekbar and extraRoller are
     * null before that.
     */
    private void setupExtraView() {
        if (extraMode == 1) {
            // The flag is read on each progress change, so calling setShowSeekBarResult later
            // takes effect.
                extraSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // tv_right is looked up on every change. Example: progress 42 sets its
                        // text to "42" and makes it visible, even if onFinishInflate hid it for
                        // lacking Cap text.
                        TextView textView = findViewById(R.id.tv_right);
                        if (isShowSeekBarResult && textView != null) {
                            textView.setVisibility(VISIBLE);
                            textView.setText(progress + "");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
        } else if (extraMode == 2) {
            extraRoller.setOnRollerListener(new RollerRadioGroup.a() {
                @Override
                public void onItemSelected(RollerRadioGroup rollerRadioGroup, int index, int state) {
                    // The roller's data list must hold a String at this index; any other element
                    // type makes the cast throw ClassCastException.
                    String s = (String) rollerRadioGroup.getData().get(index);
                    TextView textView = findViewById(R.id.tv_right);
                    if (textView != null) {
                        textView.setText(s + "");
                    }
                }
            });
        }
    }

    /**
     * Throws a RuntimeException in any mode other than 2, because extraRoller is only looked up
     * when the stub is inflated.
     */
    public RollerRadioGroup getExtraRoller() {
        if (extraMode != 2) {
            throw new RuntimeException("extraMode = " + extraMode + "，不应该获取ExtraRoller");
        }
        return extraRoller;
    }

    /**
     * Throws a RuntimeException in any mode other than 1, for the same reason as getExtraRoller.
     */
    public SeekBar getExtraSeekbar() {
        if (extraMode != 1) {
            throw new RuntimeException("extraMode = " + extraMode + " ，不应该获取ExtraSeekbar");
        }
        return extraSeekbar;
    }

    public ImageView getImageLeft() {
        return _imageLeft;
    }

    public T getRightExtraView() {
        return rightExView;
    }

    /**
     * Returns whatever tv_right now shows, whether from Cap, setRightText or the panel control;
     * null only when tv_right is absent.
     */
    public String getRightText() {
        TextView textView = findViewById(R.id.tv_right);
        if (textView != null) {
            return textView.getText().toString();
        }
        return null;
    }

    /**
     * Returns the shared icon index, 0 or 1 in normal use, which the left icon can change too.
     */
    public int getRightValue() {
        return _iconValue;
    }

    public View getRightView() {
        return findViewById(R.id.tv_right);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only modes 1 and 2 inflate the stub; for any other value extraFrame, extraSeekbar and
        // extraRoller stay null and both toggle methods do nothing.
        if (extraMode == 1 || extraMode == 2) {
            extraViewStub = findViewById(R.id.extra_view_stub);
            extraViewStub.inflate();
            extraFrame = findViewById(R.id.extra_content);
            extraSeekbar = findViewById(R.id.extra_seekbar);
            extraRoller = findViewById(R.id.extra_roller);
            // The stub holds both controls; the mode decides which one is shown and which is GONE.
            extraSeekbar.setVisibility(extraMode == 1 ? VISIBLE : GONE);
            extraRoller.setVisibility(extraMode == 2 ? VISIBLE : GONE);
            setupExtraView();
        }

        // The margin read in the constructor is written into left_content's existing layout
        // params, truncated to whole pixels.
        leftContent = findViewById(R.id.left_content);


        ((MarginLayoutParams)leftContent.getLayoutParams()).leftMargin = (int)this.leftMargin;
        _imageLeft = findViewById(R.id.icon);
        if (_imageLeft != null) {
            // _iconValue indexes the two-entry image arrays, so it must be 0 or 1. The left and
            // right images share this one state.
            _imageLeft.setBackgroundResource(_imgLeftId[_iconValue]);
        }

        _imageRight = findViewById(R.id.icon2);
        if (_imageRight != null) {
            _imageRight.setBackgroundResource(_imgRightId[_iconValue]);
        }
        // Clickability is set whether or not a custom right view replaces the icon below.
        _imageRight.setClickable(rightClickable);
        rightExtraViewLayout = findViewById(R.id.right_ex_view_layout);
        // A RightExtraViewLayout resource replaces the right icon: it is inflated into
        // right_ex_view_layout, its first child is kept as rightExView, and the icon is set GONE.
        if (rightExViewId != 0) {
            LayoutInflater.from(getContext()).inflate(rightExViewId, rightExtraViewLayout, true);
            rightExView = (T) rightExtraViewLayout.getChildAt(0);
            rightExtraViewLayout.setVisibility(VISIBLE);
            _imageRight.setVisibility(GONE);
        }

        // The title is applied only when its text was given, so a missing title keeps the layout's
        // own color and size; sizes come from getDimension in pixels, hence COMPLEX_UNIT_PX.
        TextView textView = findViewById(R.id.tv);
        if (_text != null && textView != null) {
            textView.setText(_text);
            textView.setTextColor(_textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
        }
        TextView tipView = findViewById(R.id.tv_tip);
        if (_tip != null && tipView != null) {
            tipView.setVisibility(VISIBLE);
            tipView.setText(_tip);
            tipView.setTextColor(_tipColor);
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, _tipSize);
        }

        TextView rightTextView = findViewById(R.id.tv_right);
        if (_right != null && rightTextView != null) {
            rightTextView.setText(_right);
            rightTextView.setTextColor(_rightColor);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, _rightSize);
        } else {
            // Without Cap text the right text starts hidden; setRightText or the panel control can
            // show it later.
            rightTextView.setVisibility(GONE);
        }

        mLine1 = findViewById(R.id.line1);
        // A line color of 0, the default, leaves the layout's divider background, and a LineMargin
        // of 0 leaves its margins.
        if (_lineColor != 0 && mLine1 != null) {
            mLine1.setBackgroundColor(_lineColor);
        }
        if (_lineMargin != 0 && mLine1 != null) {
            ((MarginLayoutParams) mLine1.getLayoutParams()).leftMargin = (int)_lineMargin;
            ((MarginLayoutParams) mLine1.getLayoutParams()).rightMargin = (int)_lineMargin;
        }

        // The left click flips the shared index but redraws only the left icon; the right icon and
        // the panel keep their current look.
        _imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnableFlag) {
                    _iconValue = _iconValue == 0 ? 1 : 0;
                    _imageLeft.setBackgroundResource(_imgLeftId[_iconValue]);
                    if (mOnLeftImageClickListener != null) {
                        mOnLeftImageClickListener.onClick(ListSelectItem.this, v);
                    }
                }
            }
        });
        if (rightClickable) {
            _imageRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEnableFlag) {
                        // Example: with _iconValue 0, a click sets 1, shows right image 1 and
                        // calls toggleExtraView(false) to open the panel; the next click returns
                        // to 0 and closes it. In modes other than 1 and 2 only the image changes.
                        _iconValue = _iconValue == 0 ? 1 : 0;
                        _imageRight.setBackgroundResource(_imgRightId[_iconValue]);
                        toggleExtraView(_iconValue == 0);
                        if (mOnRightImageClickListener != null) {
                            mOnRightImageClickListener.onClick(ListSelectItem.this, v);
                        }
                    }
                }
            });
        }

        // Applies the sizes read from XML; each setter skips a pair that has a zero side.
        setRightImageWidthHeight(rightImgWidth, rightImgHeight);
        setLeftImagWidthHeight(leftImgWidth, leftIImgHeight);
    }

    /**
     * With false, icon clicks neither flip the image nor call the listeners, while the views stay
     * enabled.
     */
    public void setCheckBoxEnable(Boolean flag) {
        mEnableFlag = flag;
    }

    /**
     * Passes the state to both icons, the three texts and any custom right view, and greys the
     * texts with the line_color resource when disabled. Re-enabling restores the colors read from
     * XML, not ones set later through setTitleColor or setRightTextColor.
     */
    @Override
    public void setEnabled(boolean flag) {
        _imageRight = findViewById(R.id.icon2);
        _imageRight.setEnabled(flag);

        _imageLeft = findViewById(R.id.icon);
        _imageLeft.setEnabled(flag);

        TextView textView = findViewById(R.id.tv);
        textView.setEnabled(flag);
        if (textView != null) {
            textView.setTextColor(flag ? _textColor : getResources().getColor(R.color.line_color));
        }

        textView = findViewById(R.id.tv_tip);
        textView.setEnabled(flag);
        if (textView != null) {
            textView.setTextColor(flag ? _tipColor : getResources().getColor(R.color.line_color));
        }

        textView = findViewById(R.id.tv_right);
        textView.setEnabled(flag);
        if (textView != null) {
            textView.setTextColor(flag ? _rightColor : getResources().getColor(R.color.line_color));
        }
        if (rightExView != null) {
            rightExView.setEnabled(flag);
        }
        // super is called last, so the row's own enabled state changes after its children's.
        super.setEnabled(flag);
    }

    /**
     * Stores both values but changes the layout params only when neither is 0; for example (48, 0)
     * is stored and leaves the size as it was.
     */
    public void setLeftImagWidthHeight(float width, float height) {
        leftImgWidth = width;
        leftIImgHeight = height;
        if (leftImgWidth != 0 && leftIImgHeight != 0) {
            ViewGroup.LayoutParams layoutParams = _imageLeft.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = (int) leftImgWidth;
                layoutParams.height = (int)leftIImgHeight;
            }
        }
    }

    //控制开关时动态切换图标的
    public void setLeftImage(int id) {
        // id must be 0 or 1, since it indexes the two-entry array; it becomes the shared index, so
        // the next icon click flips from it.
        _iconValue = id;
        _imageLeft.setBackgroundResource(_imgLeftId[id]);
    }

    public void setOnLeftClick(OnLeftImageClickListener listener) {
        mOnLeftImageClickListener = listener;
    }

    public void setOnRightClick(OnRightImageClickListener listener) {
        mOnRightImageClickListener = listener;
    }

    /**
     * value must be 0 or 1; it also becomes the shared index but does not open or close the panel.
     */
    public void setRightImage(int value) {
        _iconValue = value;
        _imageRight.setBackgroundResource(_imgRightId[value]);
    }

    /**
     * Sets the image content, drawn over the background chosen by index, and leaves _iconValue
     * unchanged.
     */
    public void setRightImage(Bitmap bitmap) {
        _imageRight.setImageBitmap(bitmap);
    }

    public void setRightImageWidthHeight(float width, float height) {
        rightImgWidth = width;
        rightImgHeight = height;
        if (rightImgWidth != 0 && rightImgHeight != 0) {
            ViewGroup.LayoutParams layoutParams = _imageRight.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = (int) rightImgWidth;
                layoutParams.height = (int) rightImgHeight;
            }
        }
    }

    /**
     * A null string is ignored and leaves the current text and visibility as they are.
     */
    public void setRightText(String st) {
        TextView rightTextView = findViewById(R.id.tv_right);

        if (st != null && rightTextView != null) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(st);
        }
    }

    /**
     * A later setEnabled call overwrites this color with the XML one.
     */
    public void setRightTextColor(int color) {
        TextView textRight = findViewById(R.id.tv_right);
        textRight.setTextColor(color);
    }

    /**
     * Read by the SeekBar handler on each progress change, so it applies to later changes.
     */
    public void setShowSeekBarResult(boolean showSeekBarResult) {
        isShowSeekBarResult = showSeekBarResult;
    }

    /**
     * A null tip hides the view; a non-null tip also reapplies the tip color and size read from
     * XML.
     */
    public void setTip(String st) {
        TextView textTip = findViewById(R.id.tv_tip);
        if (st != null) {
            textTip.setVisibility(View.VISIBLE);
            textTip.setText(st);
            textTip.setTextColor(_tipColor);
            textTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, _tipSize);
        } else {
            textTip.setVisibility(GONE);
        }

    }

    /**
     * A null title is ignored; only the text changes, not its color or size.
     */
    public void setTitle(String st) {
        if (st != null) {
            ((TextView) findViewById(R.id.tv)).setText(st);
        }
    }

    public void setTitleColor(int color) {
        ((TextView) findViewById(R.id.tv)).setTextColor(color);
    }

    //展开方式切换View的显示方式
    public void toggleExtraView() {
        if (extraMode == 1 || extraMode == 2) {
            // The open or closed state is read from extraFrame's visibility: visible means close
            // and pick image 0, hidden means open and pick image 1.
            boolean state = extraFrame.getVisibility() == View.VISIBLE;
            extraFrame.setVisibility(state ? GONE : VISIBLE);
            _iconValue = state ? 0 : 1;
            _imageRight.setBackgroundResource(_imgRightId[_iconValue]);
        }
    }

    /**
     * true closes the panel and picks image 0, false opens it and picks image 1; the right click
     * handler passes _iconValue == 0 here.
     */
    public void toggleExtraView(boolean hide) {
        if (extraMode == 1 || extraMode == 2) {
            extraFrame.setVisibility(hide ? GONE : VISIBLE);
            _iconValue = hide ? 0 : 1;
            _imageRight.setBackgroundResource(_imgRightId[_iconValue]);
        }
    }

    /**
     * Receives this row and the clicked icon, and is called after the right icon's image and panel
     * state have changed.
     */
    public interface OnRightImageClickListener {
        void onClick(ListSelectItem item, View v);
    }

    /**
     * Receives this row and the clicked icon, and is called after the left icon's image has
     * flipped.
     */
    public interface OnLeftImageClickListener {
        void onClick(ListSelectItem item, View v);
    }
}
