/*
 * A parental-control screen that pairs a 4-digit PIN with an age level from 0 to 4. It has two
 * states. With the PIN off, the level area is dimmed, its indicators are disabled and the
 * account-setting button shows. With the PIN on, the PIN entry and Save/Cancel are shown.
 * onPrepareLayout picks the starting state from the PIN the presenter returns. showLevel is the
 * one place that redraws indicators, labels and progress, and it records the chosen level in a
 * field. Save passes the current pin and level to the presenter. Cancel saves an empty PIN with
 * level 4, which the next onPrepareLayout reads as the PIN-off state.
 */
package com.jalrolix.xemphim.screen.setting.fragment.control;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.util2.DialogUtils;

public class ControlFragment extends BaseFragment<ControlView, HomeBoxActivity> implements ControlView2 {

  @BindView(R.id.tv_pin_on)
  FontTextView mPinOnTv;
  @BindView(R.id.txt_pin_entry)
  PinEntryEditText mPinEntryTv;
  @BindView(R.id.tv_kid)
  FontTextView kidTv;
  @BindView(R.id.tv_youth)
  FontTextView youthTv;
  @BindView(R.id.tv_teens)
  FontTextView teenTv;
  @BindView(R.id.tv_man)
  FontTextView manTv;
  @BindView(R.id.state_1)
  ImageView mStateIv1;
  @BindView(R.id.state_2)
  ImageView mStateIv2;
  @BindView(R.id.state_3)
  ImageView mStateIv3;
  @BindView(R.id.state_4)
  ImageView mStateIv4;
  @BindView(R.id.state_5)
  ImageView mStateIv5;
  @BindView(R.id.bt_save)
  View mSaveBt;
  @BindView(R.id.bt_cancel)
  View mCancelBt;
  @BindView(R.id.bt_account_setting)
  View mAccSettingBt;
  @BindView(R.id.control_opacity_fl)
  FrameLayout mControlOpacityFl;
  @BindView(R.id.control_parent_view)
  View mParentView;
  @BindView(R.id.tv_pin_off)
  FontTextView mPinOffTv;
  @BindView(R.id.my_progress)
  ProgressBar mProgress;
  /**
   * pin is refreshed by isPinValid and by the pin-entered listener. level always holds the value
   * last passed to showLevel, and that is the value Save stores.
   */
  private String pin = "";
  private int level = 0;

  public static ControlFragment newInstance() {
    return new ControlFragment();
  }

  @Override
  public ControlView onCreatePresenter() {
    return new ControlPresenter(this);
  }

  /**
   * An empty stored PIN means none is set and becomes null here, which onPrepareLayout uses to
   * choose the PIN-off state.
   */
  private String getSavedPin() {
    String pin = getPresenter().getPin();
    if (pin.isEmpty()) {
      return null;
    }
    return pin;
  }

  /**
   * The keyboard is toggled only once the entry holds at least 4 characters, so a finished PIN
   * toggles off a keyboard that is showing.
   */
  private void showKeyboardIfValid() {
    if (isPinValid()) {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
      }
    }
  }

  /**
   * Also copies the entry's text into the pin field as a side effect. "123" gives false and "1234"
   * gives true; longer text also passes.
   */
  private boolean isPinValid() {
    if (mPinEntryTv.getText() == null) {
      return false;
    }
    pin = mPinEntryTv.getText().toString();
    if (pin.isEmpty() || pin.length() < 4) {
      return false;
    }
    return true;
  }

  private void showKeyboard() {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_account_5;
  }

  /**
   * Builds a label with the header in bold followed by the content; both strings are inserted as
   * HTML.
   */
  private Spanned buildPinLabel(String header, String content) {
    return Html.fromHtml("<b>" + header + "</b>" + content);
  }

  /**
   * Builds the PIN-on label: a bold header, the content, a bold level name, then the protection
   * text.
   */
  private Spanned buildPinOnLabel(String headerOn, String contentOn, String levelText, String protext) {
    return Html.fromHtml("<b>" + headerOn + "</b>"
      + contentOn + "<b>" + levelText + "</b>" + protext
    );
  }

  /**
   * The first indicator stays disabled whatever the argument; it also has no click handler, so
   * level 0 cannot be chosen by tapping.
   */
  private void setLevelStatesEnabled(boolean enabled) {
    mStateIv1.setEnabled(false);
    mStateIv2.setEnabled(enabled);
    mStateIv3.setEnabled(enabled);
    mStateIv4.setEnabled(enabled);
    mStateIv5.setEnabled(enabled);
  }

  /**
   * Half alpha marks the level area as inactive while no PIN is set.
   */
  private void setOpacityDimmed(boolean isDim) {
    if (isDim) {
      mControlOpacityFl.setAlpha(0.5f);
    } else {
      mControlOpacityFl.setAlpha(1.0f);
    }
  }

  /**
   * Returns to the PIN-off state and resets the level to 4. It stores an empty PIN with that level
   * right away, without going through Save.
   */
  @OnClick(R.id.bt_cancel)
  public void cancel() {
    mPinEntryTv.setText(null);
    mAccSettingBt.setVisibility(View.VISIBLE);
    mPinEntryTv.setVisibility(View.GONE);
    mPinOffTv.setVisibility(View.VISIBLE);
    mPinOnTv.setVisibility(View.GONE);
    mSaveBt.setVisibility(View.GONE);
    mCancelBt.setVisibility(View.GONE);
    setLevelStatesEnabled(false);
    setOpacityDimmed(true);
    showLevel(4);
    getPresenter().saveSettings("", 4);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Hides the keyboard so it does not stay open after leaving this screen.
    getBaseActivity().hideKeyboard();
  }

  @Override
  public void onPrepareLayout() {
    mParentView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteTwo));
    getBaseActivity().setHideKeyboard(mParentView);
    mPinOffTv.setText(buildPinLabel(getString(R.string.pin_off), getString(R.string.pin_off_all)));
    String pin = getSavedPin();
    if (pin == null) {
      mPinOffTv.setVisibility(View.VISIBLE);
      mPinOnTv.setVisibility(View.GONE);
      mSaveBt.setVisibility(View.GONE);
      mCancelBt.setVisibility(View.GONE);
      mAccSettingBt.setVisibility(View.VISIBLE);
      mPinEntryTv.setVisibility(View.GONE);

      setOpacityDimmed(true);
      setLevelStatesEnabled(false);
    } else {
      // The saved PIN is put back into the entry only when it is exactly 4 characters long.
      fillPin(pin);
      mPinOffTv.setVisibility(View.GONE);
      mPinOnTv.setVisibility(View.VISIBLE);
      mAccSettingBt.setVisibility(View.GONE);
      mSaveBt.setVisibility(View.VISIBLE);
      mCancelBt.setVisibility(View.VISIBLE);
      mPinEntryTv.setVisibility(View.VISIBLE);
      setOpacityDimmed(false);
      setLevelStatesEnabled(true);
    }
    // The maximum matches the top level, so progress equals the level; for example, level 2 fills
    // half the bar.
    mProgress.setMax(4);
    //AgeLimit age from 0 to 4
    showLevel(getPresenter().getAgeLimit());

    getBaseActivity().hideKeyboard();

    // Stores the completed PIN and toggles the keyboard once it is long enough.
    mPinEntryTv.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
      @Override
      public void onPinEntered(CharSequence str) {
        ControlFragment.this.pin = String.valueOf(str);
        showKeyboardIfValid();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!isHidden()) {
      getBaseActivity().setActionBarTitle(getString(R.string.setting_menu_control));
    }
  }

  @OnClick(R.id.bt_save)
  public void save() {
    // Save does nothing while the entry is hidden. A valid PIN is saved with the current level,
    // the screen pops and a success toast shows. Otherwise a toast shows and the screen stays
    // open.
    if (mPinEntryTv.getVisibility() == View.VISIBLE) {
      if (isPinValid()) {
        getPresenter().saveSettings(pin, level);
        getBaseActivity().getFragmentManagerRef().popBackStack();
        DialogUtils.showCenteredLongToast(getViewContext(), getResources().getString(R.string.save_success));
      } else {
        DialogUtils.showCenteredLongToast(getViewContext(), getResources().getString(R.string.pin_empty));
      }
    }
  }

  @OnClick(R.id.bt_account_setting)
  public void showPin() {
    mAccSettingBt.setVisibility(View.GONE);
    mPinEntryTv.setVisibility(View.VISIBLE);
    mPinEntryTv.requestFocus();
    mSaveBt.setVisibility(View.VISIBLE);
    mCancelBt.setVisibility(View.VISIBLE);
    mPinOffTv.setVisibility(View.GONE);
    mPinOnTv.setVisibility(View.VISIBLE);
    setLevelStatesEnabled(true);
    showKeyboard();
    setOpacityDimmed(false);
  }

  /**
   * For level n, indicators 1 to n+1 turn green and the first n age labels turn green. For
   * example, level 2 makes three indicators green along with the kid and youth labels. Level 4
   * uses a shorter label without the protection text. A value outside 0 to 4 matches no case but
   * still sets the progress and the field.
   */
  private void showLevel(int level) {
    switch (level) {
      case 0:
        mPinOnTv.setText(buildPinOnLabel(getString(R.string.pin_on), getString(R.string.pin_on_content),
          getString(R.string.pin_on_lv_1), getString(R.string.pin_on_protect)));
        mStateIv1.setImageResource(R.drawable.bg_indicator_green);
        mStateIv2.setImageResource(R.drawable.bg_indicator_gray);
        mStateIv3.setImageResource(R.drawable.bg_indicator_gray);
        mStateIv4.setImageResource(R.drawable.bg_indicator_gray);
        mStateIv5.setImageResource(R.drawable.bg_indicator_gray);
        setGrayText(kidTv);
        setGrayText(youthTv);
        setGrayText(teenTv);
        setGrayText(manTv);
        break;
      case 1:
        mPinOnTv.setText(buildPinOnLabel(getString(R.string.pin_on), getString(R.string.pin_on_content),
          getString(R.string.pin_on_lv_2), getString(R.string.pin_on_protect)));
        mStateIv1.setImageResource(R.drawable.bg_indicator_green);
        mStateIv2.setImageResource(R.drawable.bg_indicator_green);
        mStateIv3.setImageResource(R.drawable.bg_indicator_gray);
        mStateIv4.setImageResource(R.drawable.bg_indicator_gray);
        mStateIv5.setImageResource(R.drawable.bg_indicator_gray);
        setGreenText(kidTv);
        setGrayText(youthTv);
        setGrayText(teenTv);
        setGrayText(manTv);
        break;
      case 2:
        mPinOnTv.setText(buildPinOnLabel(getString(R.string.pin_on), getString(R.string.pin_on_content),
          getString(R.string.pin_on_lv_3), getString(R.string.pin_on_protect)));
        mStateIv1.setImageResource(R.drawable.bg_indicator_green);
        mStateIv2.setImageResource(R.drawable.bg_indicator_green);
        mStateIv3.setImageResource(R.drawable.bg_indicator_green);
        mStateIv4.setImageResource(R.drawable.bg_indicator_gray);
        mStateIv5.setImageResource(R.drawable.bg_indicator_gray);
        setGreenText(kidTv);
        setGreenText(youthTv);
        setGrayText(teenTv);
        setGrayText(manTv);
        break;
      case 3:
        mPinOnTv.setText(buildPinOnLabel(getString(R.string.pin_on), getString(R.string.pin_on_content),
          getString(R.string.pin_on_lv_4), getString(R.string.pin_on_protect)));
        mStateIv1.setImageResource(R.drawable.bg_indicator_green);
        mStateIv2.setImageResource(R.drawable.bg_indicator_green);
        mStateIv3.setImageResource(R.drawable.bg_indicator_green);
        mStateIv4.setImageResource(R.drawable.bg_indicator_green);
        mStateIv5.setImageResource(R.drawable.bg_indicator_gray);
        setGreenText(kidTv);
        setGreenText(youthTv);
        setGreenText(teenTv);
        setGrayText(manTv);
        break;
      case 4:
        mPinOnTv.setText(buildPinLabel(getString(R.string.pin_on), getString(R.string.pin_on_lv_5)));
        mStateIv1.setImageResource(R.drawable.bg_indicator_green);
        mStateIv2.setImageResource(R.drawable.bg_indicator_green);
        mStateIv3.setImageResource(R.drawable.bg_indicator_green);
        mStateIv4.setImageResource(R.drawable.bg_indicator_green);
        mStateIv5.setImageResource(R.drawable.bg_indicator_green);
        setGreenText(kidTv);
        setGreenText(youthTv);
        setGreenText(teenTv);
        setGreenText(manTv);
        break;
    }
    mProgress.setProgress(level);
    // This field is what save() later sends to the presenter.
    this.level = level;
  }

  private void setGreenText(TextView fontTextView) {
    fontTextView.setTextColor(getResources().getColor(R.color.avocadoGreen));
  }

  private void setGrayText(TextView fontTextView) {
    fontTextView.setTextColor(getResources().getColor(R.color.color_text_gray_progress));
  }

  private void fillPin(String pin) {
    // A PIN of any other length, or null, leaves the entry as it is.
    if (pin != null && pin.length() == 4) {
      mPinEntryTv.setText(pin);
    }
  }

  /**
   * Each indicator sets the level one below its number; for example, state_3 selects level 2.
   */
  @OnClick(R.id.state_2)
  public void onClickState2() {
    showLevel(1);
  }

  @OnClick(R.id.state_3)
  public void onClickState3() {
    showLevel(2);
  }

  @OnClick(R.id.state_4)
  public void onClickState4() {
    showLevel(3);
  }

  @OnClick(R.id.state_5)
  public void onClickState5() {
    showLevel(4);
  }
}
