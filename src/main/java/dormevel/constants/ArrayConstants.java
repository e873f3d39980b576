package dormevel.constants;

/**
 * Marker for the table classes (MTable, MTd). They name no member of it: the alignment, frame and
 * line codes are written as literals where they are used.
 */
public interface ArrayConstants {
}
