package dormevel.constants;

/**
 * The attribute slots shared by every Box: slot n of Box.attributes and of the attribute stacks
 * holds the attribute attribute_names[n]. defaultValue[n] is used when neither the box nor an
 * enclosing style sets the slot. hasUnits[n] tells Box.getAttribute how to convert a length:
 * 'v' to ex, 'h' to em, 'p' to whole points; any other code leaves the value as written.
 */
public interface AttributeConstants {

   /**
    * The index in this list is the slot number. Adding or removing a name shifts every later slot
    * in defaultValue and hasUnits too, and all three must keep the same length.
    */
   String[] attribute_names = {
      "fontsize", "fontweight", "fontstyle", "fontfamily", "color",                  //  0- 4
      "lspace", "rspace", "stretchy", "symmetric", "maxsize",                        //  5- 9
      "minsize", "largeop", "movablelimits", "form", "width",                        // 10-14
      "height", "depth", "background", "lquote", "rquote",                           // 15-19
      "scriptlevel", "displaystyle", "scriptsizemultiplier", "scriptminsize",
      "linethickness",                                                               // 20-24
      "subscriptshift", "superscriptshift", "accentunder", "accent", "align",        // 25-29
      "rowalign", "columnalign", "rowspacing", "columnspacing", "rowlines",          // 30-34
      "columnlines", "frame", "framespacing", "equalrows", "equalcolumns",           // 35-39
      "rowspan", "columnspan", "open", "close", "selection",                         // 40-44
      "actionarg", "actiontype", "closure", "lap", "filled",                         // 45-49
      "type", "base", "separators", "groupalign", "alignmentscope",                  // 50-54
      "definitionURL", "encoding", "nargs", "occurrence", "order",                   // 55-59
      "scope", "fence", "separator", "other", "class",                               // 60-64
      "style", "id"                                                                  // 65-66
   };

   /**
    * Entries line up with attribute_names slot by slot. For example, slot 3 fontfamily is
    * "TimesRoman", slot 17 background is "white", and slots 42 and 43 open and close are "(" and
    * ")".
    */
   String[] defaultValue = {
      "", "", "", "TimesRoman", "black",
      "", "", "", "", "",
      "", "", "", "", "",
      "", "", "white", "\"", "\"",
      "", "false", "", "", "1",
      "", "", "", "", "",
      "", "", "", "", "",
      "", "", "", "", "",
      "", "", "(", ")", "",
      "", "", "", "", "",
      "", "", ",", "", "",
      "", "", "", "", "",
      "", "", "", "", "",
      "", ""
   };

   // fontsize in points; lspace, rspace and width in em; maxsize, minsize, height, depth and the
   // script shifts in ex.
   char[] hasUnits = {
      'p', ' ', ' ', ' ', ' ',
      'h', 'h', ' ', ' ', 'v',
      'v', ' ', ' ', ' ', 'h',
      'v', 'v', ' ', ' ', ' ',
      ' ', ' ', ' ', ' ', ' ',
      'v', 'v', ' ', ' ', ' ',
      ' ', ' ', ' ', ' ', ' ',
      ' ', ' ', ' ', ' ', ' ',
      ' ', ' ', ' ', ' ', ' ',
      ' ', ' ', ' ', ' ', ' ',
      ' ', ' ', ' ', ' ', ' ',
      ' ', ' ', ' ', ' ', ' ',
      ' ', ' ', ' ', ' ', ' ',
      ' ', ' '
   };
}
