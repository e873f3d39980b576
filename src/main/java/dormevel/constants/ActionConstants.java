package dormevel.constants;

/**
 * Marker for the action classes (MAction, ActionHandler). They name no member of it: the action
 * types are written as literals where they are used.
 */
public interface ActionConstants {
}
