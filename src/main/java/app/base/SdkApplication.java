package app.base;

/**
 * Holds the keys of the app's services and gives subclasses setup(), which runs once the services have
 * started. The push service takes its API key from the service key and its sender id from the service project id.
 */
public abstract class SdkApplication extends MaksappApplication {

    public String getServiceKey() {
        return null;
    }

    public String getServiceSecret() {
        return null;
    }

    public String getServiceProjectId() {
        return null;
    }

    public String getApiKey() {
        return getServiceKey();
    }

    public String getFirebaseSenderId() {
        return getServiceProjectId();
    }

    public void setup() {
    }

    @Override
    public void initialize() {
        super.initialize();
        setup();
    }
}
