package vng.com.gtsdk.core.view.eventbutton;

/**
 * One entry of the server's EventButton.show reply.
 */
public class EventButtonItem {
    public String show;
    public String timeStamp;
    public String link;
    public String index;
    public String imageLink;
    public String imageReddotLink;
}
