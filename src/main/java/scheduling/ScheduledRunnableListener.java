package scheduling;

import net.caldalor.maksapp.models.AbstractScheduledTask;

/** Told when a scheduled task is scheduled and each time it runs. */
public interface ScheduledRunnableListener {

    void runnableScheduled(String tag, String tagSuffix, AbstractScheduledTask task);

    void scheduledRunnableTick(String tag, String tagSuffix, AbstractScheduledTask task);
}
