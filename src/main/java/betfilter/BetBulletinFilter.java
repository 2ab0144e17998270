package betfilter;

/**
 * The bet bulletin's filter, kept between the filter screen and the list: the chosen league, date
 * and game type, and the odds range.
 */
public class BetBulletinFilter {

    public final FilterValue league = new FilterValue();
    public final FilterValue date = new FilterValue();
    public final FilterValue gameType = new FilterValue();
    public final Range range = new Range();

    /**
     * One chosen value, "" until set. isChanged tells whether the last setValue changed it.
     */
    public static class FilterValue {
        private String value = "";
        private boolean changed;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            changed = !this.value.equals(value);
            this.value = value;
        }

        public boolean isChanged() {
            return changed;
        }
    }

    /**
     * Bounds (min, max) and chosen values (left, right) of a range. Until set, the min and left
     * values are Float.MIN_VALUE and the max and right values Float.MAX_VALUE.
     */
    public static class Range {
        private float minValue = Float.MIN_VALUE;
        private float maxValue = Float.MAX_VALUE;
        private float leftValue = Float.MIN_VALUE;
        private float rightValue = Float.MAX_VALUE;

        public void setRange(float minValue, float maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        public float getMinValue() {
            return minValue;
        }

        public float getMaxValue() {
            return maxValue;
        }

        public float getLeftValue() {
            return leftValue;
        }

        public void setLeftValue(float leftValue) {
            this.leftValue = leftValue;
        }

        public float getRightValue() {
            return rightValue;
        }

        public void setRightValue(float rightValue) {
            this.rightValue = rightValue;
        }
    }
}
