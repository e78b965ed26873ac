package com.belvirio.swing.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The popup's root layout. customMethod1 is called by reflection on the view tagged "PopupView"
 * and hands on to the event passer that its owner set.
 */
public class CustomRelativeLayout extends RelativeLayout {

    private EventPasser eventPasser;

    public interface EventPasser {
        void onCloseRequested();
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventPasser(EventPasser eventPasser) {
        this.eventPasser = eventPasser;
    }

    public void customMethod1() {
        if (eventPasser != null) {
            eventPasser.onCloseRequested();
        }
    }
}
