/*
 * Builds StatEvents whose reserve1 and "attribute1" entry hold an attribute name, which defaults
 * to the event id.
 */
package app.stats;

public class StatEvents {
    public static final String ATTRIBUTE_KEY = "attribute1";

    public static StatEvent createEvent(String eventId) {
        return createEventWithAttribute(eventId, eventId);
    }

    public static StatEvent createEventWithAttribute(String eventId, String attributeName) {
        StatEvent event = StatEvent.create(eventId);
        event.setReserve1(attributeName);
        // A null attribute name leaves reserve1 null and stores "" under the key.
        event.putValue(ATTRIBUTE_KEY, attributeName== null?"":attributeName);
        return event;
    }

}
