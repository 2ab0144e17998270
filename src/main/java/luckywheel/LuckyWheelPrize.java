package luckywheel;

/**
 * One slice of the lucky wheel: its tag (also its label), the points it wins, the angle it takes
 * on the wheel and its weight when a target is drawn at random.
 */
public class LuckyWheelPrize {

    private final String tag;
    private final Integer points;
    private final double angle;
    private final double weight;

    private LuckyWheelPrize(LuckyWheelItemBuilder builder) {
        tag = builder.tag;
        points = builder.points;
        angle = builder.sectorAngle;
        weight = builder.weight;
    }

    public String getLabel() {
        return tag;
    }

    public Integer getPoint() {
        return points;
    }

    public double getAngle() {
        return angle;
    }

    public double getWeight() {
        return weight;
    }

    public static class LuckyWheelItemBuilder {
        private final String tag;
        private Integer points;
        private double sectorAngle;
        private double weight;

        public LuckyWheelItemBuilder(String tag) {
            this.tag = tag;
        }

        public LuckyWheelItemBuilder setPoints(int points) {
            this.points = points;
            return this;
        }

        public LuckyWheelItemBuilder setSectorAngle(double sectorAngle) {
            this.sectorAngle = sectorAngle;
            return this;
        }

        public LuckyWheelItemBuilder setWeight(double weight) {
            this.weight = weight;
            return this;
        }

        public LuckyWheelPrize build() {
            return new LuckyWheelPrize(this);
        }
    }
}
