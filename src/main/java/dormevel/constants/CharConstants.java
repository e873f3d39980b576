package dormevel.constants;

/**
 * Marker for the classes that work on characters (CharRender, EntityNames, MO). They name no
 * member of it: the character codes are written as literals where they are used.
 */
public interface CharConstants {
}
