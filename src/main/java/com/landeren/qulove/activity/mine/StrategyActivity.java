/*
 * Shows a strategy screen of radio-button tiles: tapping most tiles unchecks the others, checks
 * the tapped one, writes its tag text into tv_tips and plays a pulse animation on it. The tile
 * texts are attached as view tags in initView and read back in shuffleHead, so every tile routed
 * there needs a tag. The second tile opens the store page for this package instead, and the
 * layout's own back view closes the screen because the shared header is hidden.
 */
package com.landeren.qulove.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RadioButton;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.utils.CommonUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class StrategyActivity extends BaseActivity implements View.OnClickListener {

    private TextView back_left;
    private TextView tv_tips;
    private RadioButton img_primer1;
    private RadioButton img_primer2;
    private RadioButton img_primer3;
    private RadioButton img_primer4;

    private RadioButton img_primer5;

    private RadioButton img_primer6;
    private RadioButton img_primer7;
    private RadioButton img_primer8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_strategy_layout);
        setHeadVisibility(View.GONE);
        initView();

    }

    private void initView() {
        tv_title.setText(getString(R.string.strategy_title));

        back_left = (TextView) getViewById(R.id.back_left);
        back_left.setOnClickListener(this);
        tv_tips = (TextView) getViewById(R.id.tv_tips);

        img_primer1 = (RadioButton) getViewById(R.id.img_primer1);
        img_primer1.setOnClickListener(this);
        img_primer2 = (RadioButton) getViewById(R.id.img_primer2);
        img_primer2.setOnClickListener(this);

        img_primer3 = (RadioButton) getViewById(R.id.img_primer3);
        img_primer3.setOnClickListener(this);
        // Tags hold the tip text shown by shuffleHead; tiles 1, 2 and 5 get none and are never
        // passed to it.
        img_primer3.setTag(getString(R.string.strategy_lovebi));

        img_primer4 = (RadioButton) getViewById(R.id.img_primer4);
        img_primer4.setOnClickListener(this);
        img_primer4.setTag(getString(R.string.strategy_first));

        img_primer5 = (RadioButton) getViewById(R.id.img_primer5);
        // Tile 5 gets a listener but onClick has no case for it, so tapping it does nothing.
        img_primer5.setOnClickListener(this);

        img_primer6 = (RadioButton) getViewById(R.id.img_primer6);
        img_primer6.setOnClickListener(this);
        img_primer6.setTag(getString(R.string.strategy_recharge));

        img_primer7 = (RadioButton) getViewById(R.id.img_primer7);
        img_primer7.setOnClickListener(this);
        img_primer7.setTag(getString(R.string.common_about_desp));

        img_primer8 = (RadioButton) getViewById(R.id.img_primer8);
        img_primer8.setOnClickListener(this);
        img_primer8.setTag(getString(R.string.strategy_invitation));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_left:
                finish();
                break;
            // Tile 1 has no action of its own; other taps only uncheck it.
            case R.id.img_primer1:
                break;
            case R.id.img_primer2:
                //评分
                img_primer1.clearAnimation();
                img_primer1.setChecked(false);
                // Opens the store listing for this app's package name.
                CommonUtils.goToMarket(mContext,getPackageName());
                break;
            case R.id.img_primer3:
            case R.id.img_primer4:
            case R.id.img_primer6:
            case R.id.img_primer7:
            case R.id.img_primer8:

                // Unchecks tiles 1 to 4 and 6 to 8 so that only the tapped tile is re-checked by
                // shuffleHead; tile 5 is not touched.
                img_primer1.clearAnimation();
                img_primer1.setChecked(false);

                img_primer2.clearAnimation();
                img_primer2.setChecked(false);

                img_primer3.clearAnimation();
                img_primer3.setChecked(false);

                img_primer4.clearAnimation();
                img_primer4.setChecked(false);

                img_primer6.clearAnimation();
                img_primer6.setChecked(false);

                img_primer7.clearAnimation();
                img_primer7.setChecked(false);

                img_primer8.clearAnimation();
                img_primer8.setChecked(false);

                shuffleHead((RadioButton) view);
                break;
        }
    }

    /**
     * Checks the tile, shows its tag text and runs the pulse; btn.getTag() must be set, or
     * toString() throws.
     */
    private void shuffleHead(RadioButton btn) {
        btn.setChecked(true);
        tv_tips.setText(btn.getTag().toString());

        AnimatorSet animatorSet = new AnimatorSet();

        // Alpha rises from 0.2 to 1 in the first half of its 1000 ms and then holds; scale grows
        // from 0.8 to 1.05 and back to 0.8.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(btn, "alpha", 0.2f, 1f,1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(btn, "scaleX", 0.8f,1.05f,0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(btn, "scaleY", 0.8f,1.05f,0.8f);

        // One repeat makes each scale animator run twice, 2000 ms in all, while alpha finishes
        // after 1000 ms.
        scaleX.setRepeatCount(1);
        scaleY.setRepeatCount(1);

        alpha.setDuration(1000);
        scaleX.setDuration(1000);
        scaleY.setDuration(1000);

        // The set applies the linear interpolator to all three animators, which start together.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(alpha).with(scaleX).with(scaleY);
        animatorSet.start();
    }

}
