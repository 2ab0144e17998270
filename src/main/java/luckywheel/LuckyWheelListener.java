package luckywheel;

/**
 * Told by LuckyWheel when a spin towards a prize starts and when it stops.
 */
public interface LuckyWheelListener {
    void luckyWheelStartedToSpinWitTarget(LuckyWheelPrize target);

    void luckyWheelStoppedToSpinWitTarget(LuckyWheelPrize target);
}
