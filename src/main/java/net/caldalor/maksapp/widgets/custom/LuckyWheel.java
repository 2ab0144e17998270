/*
 * A layout with a wheel image and a needle image that rotates the wheel so it stops on a chosen
 * prize. Prizes are added in order, each with an angle and a weight.
 * spinWheelWithWeightedRandomTarget picks an index by weight and passes it to
 * spinWheelWithTarget(int), which checks it and records the spin type. The prize overload turns
 * that prize into a rotation in degrees, and spinWheel runs the animation. The listener is told
 * the target when the spin starts and again when it ends.
 */
package net.caldalor.maksapp.widgets.custom;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import luckywheel.LuckyWheelListener;
import luckywheel.LuckyWheelPrize;
import net.caldalor.maksapp.R;

public class LuckyWheel extends ConstraintLayout {

    /**
     * Extra random turns range from 0 to 19, so with the minimum of 10 a spin makes 10 to 29 full
     * turns.
     */
    private static final int DEFAULT_MAX_NUMBER_OF_TURNS_OFFSET = 20;
    private static final int DEFAULT_MIN_NUMBER_OF_TURNS = 10;

    private int clockwiseOffsetDegree; // 0 <= ClockwiseOffsetDegree < 360 (inclusive 0, exclusive 360)
    private List<LuckyWheelPrize> items;
    private LuckyWheelPrize targetItem;
    private LuckyWheelListener listener;
    private SimpleDraweeView wheel;
    private SimpleDraweeView needle;
    private SpinType lastSpinType;

    public LuckyWheel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayoutAndGetCustomAttributes(context, attrs);
    }

    /**
     * Converts turns to radians and then to degrees, which is turns times 360; for example, 10
     * turns become 3600.0.
     */
    private double convertNumberOfTurnsIntoDegree(int numberOfTurns) {
        return Math.toDegrees(numberOfTurns * Math.PI * 2);
    }

    /**
     * Both constructors call this, so the needle and wheel views exist before any image or spin
     * call.
     */
    private void inflateLayoutAndGetCustomAttributes(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_lucky_wheel, this);
        needle = findViewById(R.id.needle);
        wheel = findViewById(R.id.wheel);
    }

    private double randomDegreeOfTurnsBeforeStop(Integer minNumberOfTurns) {
        return convertNumberOfTurnsIntoDegree(randomNumberOfTurnsBeforeStop(minNumberOfTurns));
    }

    /**
     * A null minimum falls back to 10, so the result lies between min and min plus 19.
     */
    private int randomNumberOfTurnsBeforeStop(Integer minNumberOfTurns) {
        if (minNumberOfTurns == null)
            minNumberOfTurns = DEFAULT_MIN_NUMBER_OF_TURNS;

        return minNumberOfTurns + (new Random()).nextInt(DEFAULT_MAX_NUMBER_OF_TURNS_OFFSET);
    }

    private void spinWheel(float targetDegree, LuckyWheelPrize targetItem) {
        // Each spin starts at 0 and rotates by -targetDegree around the view's centre. A positive
        // target therefore turns the wheel counterclockwise.
        RotateAnimation animation = new RotateAnimation(0, -targetDegree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the final rotation once the animation ends, so the wheel stays on the
        // landed prize.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setDuration(5000);
        animation.setRepeatCount(0);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The target is set before the animation starts so the start callback can report it, and
        // it is cleared after the end callback.
        setTargetItem(targetItem);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null)
                    listener.luckyWheelStartedToSpinWitTarget(LuckyWheel.this.targetItem);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null)
                    listener.luckyWheelStoppedToSpinWitTarget(LuckyWheel.this.targetItem);
                clearTargetItem();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        wheel.startAnimation(animation);
    }

    /**
     * The list is created on the first add, so a spin call made before any add would find items
     * null.
     */
    public void addItem(LuckyWheelPrize item) {
        if (items == null)
            items = new ArrayList<>();

        items.add(item);
    }

    public void clearTargetItem() {
        targetItem = null;
    }

    public LuckyWheel.SpinType getLastSpinType() {
        return lastSpinType;
    }

    public void setClockwiseOffsetDegree(int clockwiseOffsetDegree) {
        // Accepts 0 to 359 only. For example, 360 fails the check against 360.0 and the previous
        // offset is kept.
        if (clockwiseOffsetDegree >= 0 && clockwiseOffsetDegree < Math.toDegrees(Math.PI * 2))
            this.clockwiseOffsetDegree = clockwiseOffsetDegree;
    }

    public void setListener(LuckyWheelListener listener) {
        this.listener = listener;
    }

    public void setNeedleImageURI(Uri uri) {
        needle.setImageURI(uri);
    }

    public void setNeedleImageURI(String uriString) {
        needle.setImageURI(uriString);
    }

    public void setTargetItem(LuckyWheelPrize targetItem) {
        this.targetItem = targetItem;
    }

    public void setWheelImageURI(Uri uri) {
        wheel.setImageURI(uri);
    }

    public void setWheelImageURI(String uriString) {
        wheel.setImageURI(uriString);
    }

    public void spinWheelWithTarget(int indexOfItem, LuckyWheel.SpinType spinType) {
        // Out-of-range indexes are ignored without spinning. An empty list makes the weighted
        // picker pass -1, which lands here.
        if (indexOfItem >= 0 && indexOfItem < items.size()) {
            lastSpinType = spinType;
            spinWheelWithTarget(items.get(indexOfItem), spinType);
        }
    }

    public void spinWheelWithTarget(LuckyWheelPrize targetItem, LuckyWheel.SpinType spinType) {
        float targetDegreeOnWheel = 0f;

        // Adds up the angles of the prizes before the first one equal to the target. If nothing
        // matches, the sum covers every prize.
        for (LuckyWheelPrize item: items) {
            if (item.equals(targetItem)) {
                // Aims at the prize's centre and moves up to 90% of its half-angle either way. For
                // angle 90, spread is 45 and maskedSpread is 40, so the offset is from -39 to 39.
                // The angle must give a maskedSpread of at least 1: angle 3 gives 1, but angle 2
                // gives 0, which nextInt rejects.
                double spread = item.getAngle() / 2.0;
                int maskedSpread = (int)Math.floor(spread * 0.9);
                int randomOffset = (new Random()).nextInt(maskedSpread);
                double finalRandomOffset = (new Random()).nextBoolean() ? randomOffset * -1 : randomOffset;
                targetDegreeOnWheel += spread + finalRandomOffset;
                break;
            }
            targetDegreeOnWheel += item.getAngle();
        }

        // Adds the needle's clockwise offset and 10 to 29 full turns, so the landing angle is kept
        // and the wheel still spins for a while.
        float finalTargetDegree = (float) (targetDegreeOnWheel + clockwiseOffsetDegree + randomDegreeOfTurnsBeforeStop(DEFAULT_MIN_NUMBER_OF_TURNS));
        spinWheel(finalTargetDegree, targetItem);
    }

    public void spinWheelWithWeightedRandomTarget(LuckyWheel.SpinType spinType) {
        int totalWeight = 0;

        for (LuckyWheelPrize item: items)
            totalWeight += item.getWeight();

        // Picks a point in [0, totalWeight) and subtracts weights in order until it reaches zero
        // or below. For weights 1, 3 and 6, a point of 2.5 gives 1.5, then -1.5, so index 1 is
        // chosen.
        double randomTargetIndex = Math.random() * totalWeight;

        // Falls back to the last item when no earlier item absorbs the random weight
        int targetIndex = items.size() - 1;

        // The last item is never tested, because any point left over after the earlier items falls
        // to it.
        for (int i = 0; i < items.size() - 1; i++) {
            randomTargetIndex -= items.get(i).getWeight();

            if (randomTargetIndex <= 0) {
                targetIndex = i;
                break;
            }
        }

        spinWheelWithTarget(targetIndex, spinType);
    }

    public enum SpinType {
        /**
         * NONE has a null type string, so callers of getTypeString must handle null.
         */
        NONE(null), STANDART("S"), REWARDED_AD("A");

        private final String typeString;

        SpinType(String typeString) {
            this.typeString = typeString;
        }

        public String getTypeString() {
            return typeString;
        }
    }

    public LuckyWheel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayoutAndGetCustomAttributes(context, attrs);
    }
}
