/*
 * Holds a fixed table of recognizable characters, each described by a geometric kind, a baseline
 * kind and a semantic kind, plus TeX and Mathematica forms. Every Char built in the static block
 * registers itself in a private map keyed by its char value, so the whole table exists once the
 * class is initialized. getChar, getChars and tex2char only read that map. The three kind fields
 * are bit sets tested by bitwise AND. getBaseline, getAscent and getFontSize combine a Box with
 * the baseline kind to estimate a baseline coordinate or a font size.
 */
package mit.ai.nl.core;

import java.util.Arrays;
import java.lang.Comparable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* A character known to the recognizer. Each character is recorded in a
* character table together with its geometric, baseline and semantic
* classification, its TeX and Mathematica forms and a description.
*/
public final class Char implements Comparable
{
 /**
  * Passing ALL (every bit set) to isGeoType, isBasType or isSemType matches any character whose
  * field has at least one bit set; it still fails for a field equal to NONE.
  */
 public static final int ALL = -1;

 /**
  * NONE is zero, so an is*Type test with NONE is always false; in a constructor it marks a field
  * with no kind.
  */
 public static final int NONE       = 0x00;

 /**
  * Geometric kinds for geoType, one bit each, so a character may carry several at once, as the
  * pipe entries do with DELIMITER.
  */
 public static final int SIMPLE     = 0x01; /** Single Symbol   */
 public static final int FRACT      = 0x02; /** Fraction        */
 public static final int ROOT       = 0x04; /** Root            */
 public static final int GROUPOP    = 0x08; /** Group Operator  */
 public static final int ACCENT     = 0x10; /** Small Accent    */
 public static final int WIDE_ACCENT= 0x20; /** Large Accent    */

 /**
  * UNDERBAR is left out of every combined geometric mask below, so only a direct UNDERBAR test
  * matches it.
  */
 public static final int UNDERBAR   = 0x40; /** Under Bar       */

 /**
  * LDELIM and RDELIM sit above the 8-bit range. Like the others they are only meaningful against
  * geoType, since the baseline and semantic families reuse the same bit values.
  */
 public static final int LDELIM     = 0x80; /** Left Delimiter  */
 public static final int RDELIM     = 0x100;/** Right Delimiter */
 /**
  * DELIMITER is 0x80 | 0x100 = 0x180; isGeoType(DELIMITER) is true for a left, right or two-sided
  * delimiter.
  */
 public static final int DELIMITER  = LDELIM | RDELIM;

 public static final int ALL_ACCENTS = ACCENT | WIDE_ACCENT;

 /**
  * GROUP works out to 0x01 | 0x04 | 0x08 | 0x180 = 0x18D; fractions and accents are not in it.
  */
 public static final int GROUP = SIMPLE | ROOT | GROUPOP | DELIMITER;

 public static final int GSCRIPTOR = RDELIM;
 /**
  * GSCRIPTEE works out to 0x02 | 0x04 | 0x30 | 0x180 = 0x1B6. It shares RDELIM with GSCRIPTOR, so
  * a right delimiter tests true for both.
  */
 public static final int GSCRIPTEE = FRACT | ROOT | ALL_ACCENTS | DELIMITER;

 /**
  * Baseline kinds for basType. Both getBaseline and getFontSize switch on the exact value, so a
  * basType combining two of these bits matches no case and yields NaN.
  */
 public static final int SHORT      = 0x1;
 public static final int ASCENDER   = 0x2;
 public static final int DESCENDER  = 0x4;
 public static final int AS_DESCNDR = 0x8;
 public static final int BASELINE   = 0x10;
 public static final int CENTERED   = 0x20;
 public static final int CENTERLINE   = 0x40;

 /**
  * Semantic kinds for semType; the table never gives a character more than one of these bits, and
  * accents, delimiters and punctuation use NONE.
  */
 public static final int DIGIT      = 0x1;
 public static final int BINOP      = 0x2;   /** Binary Operator  */
 public static final int RELATION   = 0x4;
 public static final int CAP_LATIN  = 0x8;
 public static final int SMALL_LATIN= 0x10;
 public static final int CAP_GREEK  = 0x20;
 public static final int SMALL_GREEK= 0x40;
 public static final int PUNCT      = 0x200;
 public static final int SYMBOL     = 0x400;
 public static final int ARROW      = 0x800;

 /**
  * LETTER is 0x08 | 0x10 | 0x20 | 0x40 = 0x78, so isSemType(LETTER) is true for any Latin or Greek
  * letter of either case.
  */
 public static final int LATIN      = CAP_LATIN | SMALL_LATIN;
 public static final int GREEK      = CAP_GREEK | SMALL_GREEK;
 public static final int LETTER     = LATIN | GREEK;
 public static final int SCRIPTOR   = LETTER | DIGIT;

 /**
  * SCRIPTEE is 0x7B, SCRIPTOR (0x79) plus BINOP (0x2).
  */
 public static final int SCRIPTEE   = DIGIT | LETTER | BINOP;

 /**
  * Must be declared before the static block: static initializers run in textual order, and each
  * constructor call there puts into this map, which would still be null if it came later.
  */
 private static final Map chars = new HashMap(200);
 
 // base geometry constants
 static final float A_HEIGHT = 1.0f;
 /**
  * These constants feed the divisors in getBaseline and getFontSize; S_HEIGHT of 0.5 makes height
  * / S_HEIGHT equal to twice the height.
  */
 static final float S_HEIGHT = 0.5f;
 static final float SDESCENT = 0.3f;
 static final float DESCENT = 0.45f;
 static final float WIDTH = S_HEIGHT;

 /**
  * The three kind fields are final and set once by a constructor; read them with the matching
  * is*Type method, since a geometric bit and a baseline bit can share the same number.
  */
 public final int    geoType;
 public final int    basType;
 public final int    semType;


 /**
  * value is also the map key, so it must be unique across the table; a second entry with the same
  * value would replace the first in the map.
  */
 public final char   value;
 /**
  * Equal to value except for entries made with the seven-argument constructor, such as the minus
  * sign.
  */
 public final char   Mathematica;
 public final String TeX;
 public final String description;
/**
*/
 public final String toString()
 {
   // Printing a Char gives its description, not the character itself.
   return description;
 }
/**
*/
 public final String toHexString()
 {
   // Example: 'A' has value 0x41, so this returns "0041".
   return char2hex(this.value);
 }
/**
*/
 public static final Char getChar(char value)
 {
   // Character compares by its char value, so a fresh wrapper finds the registered entry; returns
   // null for a char that is not in the table.
   return (Char) chars.get(new Character(value));
 }
/**
* Returns an array of characters (sorted by unicode).
*/
 public static final Char[] getChars()
 {
   // The array is sized exactly to the map, so toArray fills this same array and the sort below
   // orders result in place.
   Char[] result = new Char[chars.size()];

   // Sorting uses compareTo, so the returned order is ascending by char value.
   java.util.Arrays.sort(chars.values().toArray(result));

   return result;
 }
/**
*/
 public static final char tex2char(String TeX)
 {
   // A linear scan over every entry. The input must not be null, since equals is called on it.
   Iterator i = chars.values().iterator();

   while (i.hasNext())
   {
     Char next = (Char) i.next();
     // Two entries share the TeX string "o" (Latin small o and Greek omicron), so for "o" the
     // value returned depends on the map's iteration order.
     if (TeX.equals(next.TeX)) return next.value;
   }

   // No entry matched, so the result is char 0; tex2hex then returns "0000".
   return (char) 0;
 }
/**
* @param value - numerical value of char
*/
 public static final String char2hex(char value)
 {
   // Pads the hex digits on the left with zeros to four places. A char never needs more than four
   // hex digits, so the result is always exactly four long.
   StringBuffer strbuf = new StringBuffer(4);
   String       substr = Integer.toHexString(value);
   // substr does not change inside the loop, so the bound is fixed. Example: "2212" appends no
   // zeros, while "9" appends three, giving "0009".
   for (int i=0; i<4 - substr.length(); i++)
     strbuf.append('0');

   strbuf.append(substr);

   return strbuf.toString();
 }
/**
*/
 public static final String tex2hex(String TeX)
 {
   return char2hex(tex2char(TeX));
 }
/**
* Orders characters by their unicode value.
*/
 public final int compareTo(Object c)
 {
  // Both values are chars in 0..65535, so the subtraction cannot overflow. A negative result means
  // this character sorts before c, and zero means the same value.
  int a = (int) value, b = (int) ((Char) c).value;

  // A c that is not a Char makes the cast above throw ClassCastException.
  return (a - b);
 }
/**
*/
 final boolean isGeoType(int geoType)
 {
   // True when the two masks share any bit. For example, the pipe's DELIMITER passes both
   // isGeoType(LDELIM) and isGeoType(RDELIM).
   return (!((this.geoType & geoType)==0));
 }
/**
*/
 final boolean isBasType(int basType)
 {
   return (!((this.basType & basType)==0));
 }
/**
*/
 final boolean isSemType(int semType)
 {
   return (!((this.semType & semType)==0));
 }
/**
* given a bounding box (purported to be a symbol of this character's type)
* return the baseline
*
* this only works generally if the center is
* on the centerline, but this is nonsense anyway for symbols
*/
 public final float getBaseline(Box b)
 {
  // Only the exact single-bit baseline kinds have a case; NONE, which the accents, punctuation and
  // several operators use, falls through to NaN.
  switch(basType)
  {
    case BASELINE:
    case ASCENDER:
    case SHORT:
      return b.getUy();
    case DESCENDER:
      // Worked example: Uy 10 and height 1.9 give 10 - 0.9 = 9.1.
      return ((b.getUy() - ((0.4736842f) * b.getHeight())));
    case AS_DESCNDR:
      // Worked example: Uy 10 and height 1.3 give 10 - 0.3 = 9.7.
      return ((b.getUy() - ((0.23076925f) * b.getHeight())));
    case CENTERED:
      // (height / 0.5) / 2 reduces to the height itself. Example: Cy 5 and height 0.6 give 5.6.
      return b.getCy() + ((b.getHeight()/S_HEIGHT)/2);
    case CENTERLINE:
      // Same as the centered case but with the width; Cy 5 and width 0.8 give 5.8.
      return b.getCy() + ((b.getWidth()/S_HEIGHT)/2);
    default: // unstated?
      // Callers get NaN, not an exception, for an unhandled kind; NaN then spreads through
      // getAscent.
      return Float.NaN;
  }
 }
/**
* distance from top to baseline
*/
 public final float getAscent(Box b)
 {
  // Depends on getBaseline, so it is NaN whenever getBaseline is. Example: baseline 9.1 and Ly 8
  // give 1.1.
  return (getBaseline(b) - b.getLy());
 }
/**
*/
 public final float getFontSize(Box b)
 {
  // Like getBaseline, this switches on the exact basType and returns NaN for NONE or a combined
  // value.
  switch(basType)
  {
    case SHORT:
    case CENTERED:
      // Dividing by S_HEIGHT doubles the height; a box 0.5 high gives font size 1.0.
      return b.getHeight()/S_HEIGHT;
    case CENTERLINE:
      return b.getWidth()/S_HEIGHT;
    case ASCENDER:
      return b.getHeight();
    case DESCENDER:
      // A descender box 1.9 high gives 1.9 / 0.95 = 2.0.
      return b.getHeight()/0.95f;
    case AS_DESCNDR:
      return b.getHeight()/1.45f;
    case BASELINE:
      // The baseline kind is sized by width instead of height: width 0.5 over WIDTH 0.5 gives 1.0.
      return b.getWidth()/WIDTH;
    default: // unstated?
      return Float.NaN;
  }
 }
/*****************************************************************************/

 private Char(
              char   value,       String description,
              String TeX,         int    geoType,
              int    basType,     int    semType
             )
 {
  // The six-argument form sets the Mathematica form equal to value.
  this.value       = value;
  this.Mathematica = value;
  this.description = description;
  this.TeX         = TeX;
  this.geoType     = geoType;
  this.basType     = basType;
  this.semType     = semType;

  // Registering from the constructor means any Char built is added to the table at once; a
  // duplicate value overwrites the earlier entry.
  chars.put(new Character(this.value),this);
 }
/** private constructor with different mathematica char */
 private Char(
              char   value,       String description,
              String TeX,         char   Mathematica,
              int    geoType,
              int    basType,     int    semType
             )
 {
   // Here the Mathematica char is given separately. Assigning it after the map put is allowed
   // because the final field only has to be set before the constructor ends.
   this.value       = value;
   this.description = description;
   this.TeX         = TeX;

   this.geoType     = geoType;

   this.basType     = basType;
   this.semType     = semType;

   chars.put(new Character(this.value), this);

   // Nothing reads the entry between the put and this line, since construction runs in a single
   // static initializer.
   this.Mathematica = Mathematica;
 }

 // the character table; each constructor call registers its character
 static
 {
/*****************************************************************************/
// Digits
/*****************************************************************************/
  new Char('0',"Digit Zero",      "0"     ,SIMPLE, ASCENDER, DIGIT);
  // The digits are marked ASCENDER, so getFontSize uses the full box height for them.
  new Char('1',"Digit One",       "1"     ,SIMPLE, ASCENDER, DIGIT);
  new Char('2',"Digit Two",       "2"     ,SIMPLE, ASCENDER, DIGIT);
  new Char('3',"Digit Three",     "3"     ,SIMPLE, ASCENDER, DIGIT);
  new Char('4',"Digit Four",      "4"     ,SIMPLE, ASCENDER, DIGIT);
  new Char('5',"Digit Five",      "5"     ,SIMPLE, ASCENDER, DIGIT);
  new Char('6',"Digit Six",       "6"     ,SIMPLE, ASCENDER, DIGIT);
  new Char('7',"Digit Seven",     "7"     ,SIMPLE, ASCENDER, DIGIT);
  new Char('8',"Digit Eight",     "8"     ,SIMPLE, ASCENDER, DIGIT);
  new Char('9',"Digit Nine",      "9"     ,SIMPLE, ASCENDER, DIGIT);
/*****************************************************************************/
// Operators and Relations
/*****************************************************************************/
  new Char('+',"Plus Sign",           "+"     ,SIMPLE, CENTERED, BINOP);
  // The stored value is U+2212, but both the TeX and Mathematica forms are the ASCII hyphen '-'.
  new Char('\u2212',"Minus Sign",     "-"     ,'-', SIMPLE, CENTERLINE, BINOP);
  new Char('\u00b1',"Plus or Minus",      "\\pm"   ,SIMPLE, ASCENDER, BINOP);
  new Char('\u2213',"Minus or Plus",      "\\mp"   ,SIMPLE, ASCENDER, BINOP);
  new Char('\u00d7',"Times Sign",          "\\times",SIMPLE, SHORT, BINOP);
  new Char('\u00f7',"Division Sign",       "\\div"  ,SIMPLE, CENTERED, BINOP);
  new Char('\u2215',"Division Slash",      "/"     ,SIMPLE, AS_DESCNDR, BINOP);
  // With basType NONE, getBaseline and getFontSize return NaN for this entry and the next.
  new Char('\u2218',"Circle",             "\\circ" ,SIMPLE, NONE, BINOP);
  new Char('\u22c5',"Dot Operator",       "\\cdot" ,SIMPLE, NONE, BINOP);

  new Char('~',"Tilde",              "\\sim"  ,SIMPLE, CENTERED, RELATION);
  new Char('=',"Equals",             "="     ,SIMPLE, CENTERED, RELATION);
  new Char('\u2260',"Not Equals",         "\\neq"  ,SIMPLE, CENTERED, RELATION);
  new Char('\u2248',"Approx. Equal To",   "\\approx",SIMPLE, CENTERED, RELATION);
  new Char('<',"Less Than",          "<"     ,SIMPLE, CENTERED, RELATION);
  new Char('>',"Greater Than",       ">"     ,SIMPLE, CENTERED, RELATION);
  new Char('\u2264',"Less Than or Equal To","\\leq" ,SIMPLE, SHORT, RELATION);
  new Char('\u2265',"Greater Than or Equal To","\\geq" ,SIMPLE, SHORT, RELATION);
/*****************************************************************************/
// Small Latin Letters
/*****************************************************************************/
  new Char('a',"Small Latin A",      "a",SIMPLE, SHORT, SMALL_LATIN);
  new Char('b',"Small Latin B",      "b",SIMPLE, ASCENDER, SMALL_LATIN);
  new Char('c',"Small Latin C",      "c",SIMPLE, SHORT, SMALL_LATIN);
  new Char('d',"Small Latin D",      "d",SIMPLE, ASCENDER, SMALL_LATIN);
  new Char('e',"Small Latin E",      "e",SIMPLE, SHORT, SMALL_LATIN);
  new Char('f',"Small Latin F",      "f",SIMPLE, ASCENDER, SMALL_LATIN);
  new Char('g',"Small Latin G",      "g",SIMPLE, DESCENDER, SMALL_LATIN);
  new Char('h',"Small Latin H",      "h",SIMPLE, ASCENDER, SMALL_LATIN);
  new Char('i',"Small Latin I",      "i",SIMPLE, ASCENDER, SMALL_LATIN);
  new Char('j',"Small Latin J",      "j",SIMPLE, AS_DESCNDR, SMALL_LATIN);
  new Char('k',"Small Latin K",      "k",SIMPLE, ASCENDER, SMALL_LATIN);
  new Char('l',"Small Latin L",      "l",SIMPLE, ASCENDER, SMALL_LATIN);
  new Char('m',"Small Latin M",      "m",SIMPLE, SHORT, SMALL_LATIN);
  new Char('n',"Small Latin N",      "n",SIMPLE, SHORT, SMALL_LATIN);
  new Char('o',"Small Latin O",      "o",SIMPLE, SHORT, SMALL_LATIN);
  new Char('p',"Small Latin P",      "p",SIMPLE, DESCENDER, SMALL_LATIN);
  new Char('q',"Small Latin Q",      "q",SIMPLE, DESCENDER, SMALL_LATIN);
  new Char('r',"Small Latin R",      "r",SIMPLE, SHORT, SMALL_LATIN);
  new Char('s',"Small Latin S",      "s",SIMPLE, SHORT, SMALL_LATIN);
  new Char('t',"Small Latin T",      "t",SIMPLE, ASCENDER, SMALL_LATIN);
  new Char('u',"Small Latin U",      "u",SIMPLE, SHORT, SMALL_LATIN);
  new Char('v',"Small Latin V",      "v",SIMPLE, SHORT, SMALL_LATIN);
  new Char('w',"Small Latin W",      "w",SIMPLE, SHORT, SMALL_LATIN);
  new Char('x',"Small Latin X",      "x",SIMPLE, SHORT, SMALL_LATIN);
  new Char('y',"Small Latin Y",      "y",SIMPLE, DESCENDER, SMALL_LATIN);
  new Char('z',"Small Latin Z",      "z",SIMPLE, SHORT, SMALL_LATIN);
/*****************************************************************************/
// Capital Latin Letters
/*****************************************************************************/
  new Char('A',"Capital Latin A",   "A",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('B',"Capital Latin B",   "B",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('C',"Capital Latin C",   "C",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('D',"Capital Latin D",   "D",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('E',"Capital Latin E",   "E",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('F',"Capital Latin F",   "F",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('G',"Capital Latin G",   "G",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('H',"Capital Latin H",   "H",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('I',"Capital Latin I",   "I",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('J',"Capital Latin J",   "J",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('K',"Capital Latin K",   "K",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('L',"Capital Latin L",   "L",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('M',"Capital Latin M",   "M",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('N',"Capital Latin N",   "N",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('O',"Capital Latin O",   "O",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('P',"Capital Latin P",   "P",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('Q',"Capital Latin Q",   "Q",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('R',"Capital Latin R",   "R",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('S',"Capital Latin S",   "S",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('T',"Capital Latin T",   "T",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('U',"Capital Latin U",   "U",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('V',"Capital Latin V",   "V",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('W',"Capital Latin W",   "W",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('X',"Capital Latin X",   "X",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('Y',"Capital Latin Y",   "Y",SIMPLE, ASCENDER, CAP_LATIN);
  new Char('Z',"Capital Latin Z",   "Z",SIMPLE, ASCENDER, CAP_LATIN);
/*****************************************************************************/
// Capital Greek Letters
/*****************************************************************************/
  new Char('\u0393',"Capital Greek Gamma",     "\\Gamma",SIMPLE, ASCENDER, CAP_GREEK);
  new Char('\u0394',"Capital Greek Delta",     "\\Delta",SIMPLE, ASCENDER, CAP_GREEK);
  new Char('\u0398',"Capital Greek Theta",     "\\Theta",SIMPLE, ASCENDER, CAP_GREEK);
  new Char('\u039b',"Capital Greek Lambda",    "\\Lambda",SIMPLE, ASCENDER, CAP_GREEK);
  new Char('\u039e',"Capital Greek Xi",        "\\Xi",SIMPLE, ASCENDER, CAP_GREEK);
  new Char('\u03a3',"Capital Greek Sigma",     "\\Sigma",SIMPLE, ASCENDER, CAP_GREEK);
  new Char('\u03a5',"Capital Greek Upsilon",   "\\Upsilon",SIMPLE, ASCENDER, CAP_GREEK);
  new Char('\u03a6',"Capital Greek Phi",       "\\Phi",SIMPLE, ASCENDER, CAP_GREEK);
  new Char('\u03a8',"Capital Greek Psi",       "\\Psi",SIMPLE, ASCENDER, CAP_GREEK);
  new Char('\u03a9',"Capital Greek Omega",     "\\Omega",SIMPLE, ASCENDER, CAP_GREEK);
/*****************************************************************************/
// Small Greek Letters
/*****************************************************************************/
  new Char('\u03b1',"Small Greek Alpha",        "\\alpha",SIMPLE, SHORT, SMALL_GREEK);
  new Char('\u03b2',"Small Greek Beta",         "\\beta",SIMPLE, AS_DESCNDR, SMALL_GREEK);
  new Char('\u03b3',"Small Greek Gamma",        "\\gamma",SIMPLE, DESCENDER, SMALL_GREEK);
  new Char('\u03b4',"Small Greek Delta",        "\\delta",SIMPLE, ASCENDER, SMALL_GREEK);
  new Char('\u03b5',"Small Greek Epsilon",      "\\epsilon",SIMPLE, SHORT, SMALL_GREEK);
  new Char('\u03b6',"Small Greek Zeta",         "\\zeta",SIMPLE, AS_DESCNDR, SMALL_GREEK);
  new Char('\u03b7',"Small Greek Eta",          "\\eta",SIMPLE, DESCENDER, SMALL_GREEK);
  new Char('\u03b8',"Small Greek Theta",        "\\theta",SIMPLE, ASCENDER, SMALL_GREEK);

  new Char('\u03b9',"Small Greek Iota",         "\\iota",SIMPLE, SHORT, SMALL_GREEK);
  new Char('\u03ba',"Small Greek Kappa",        "\\kappa",SIMPLE, SHORT, SMALL_GREEK);
  new Char('\u03bb',"Small Greek Lambda",       "\\lambda",SIMPLE, ASCENDER, SMALL_GREEK);
  new Char('\u03bc',"Small Greek Mu",           "\\mu",SIMPLE, DESCENDER, SMALL_GREEK);
  new Char('\u03bd',"Small Greek Nu",           "\\nu",SIMPLE, SHORT, SMALL_GREEK);
  new Char('\u03be',"Small Greek Xi",           "\\xi",SIMPLE, AS_DESCNDR, SMALL_GREEK);
  // Omicron shares the TeX string "o" with Latin small o, so the tex2char result for "o" is not
  // fixed.
  new Char('\u03bf',"Small Greek Omicron",      "o",SIMPLE, SHORT, SMALL_GREEK);
  new Char('\u03c0',"Small Greek Pi",           "\\pi",SIMPLE, SHORT, SMALL_GREEK);

  new Char('\u03c1',"Small Greek Rho",          "\\rho",SIMPLE, DESCENDER, SMALL_GREEK);
  new Char('\u03c3',"Small Greek Sigma",        "\\sigma",SIMPLE, SHORT, SMALL_GREEK);
  new Char('\u03c4',"Small Greek Tau",          "\\tau",SIMPLE, SHORT, SMALL_GREEK);
  new Char('\u03c5',"Small Greek Upsilon",      "\\upsilon",SIMPLE, SHORT, SMALL_GREEK);
  new Char('\u03c6',"Small Greek Phi",          "\\phi",SIMPLE, AS_DESCNDR, SMALL_GREEK);
  new Char('\u03c7',"Small Greek Chi",          "\\chi",SIMPLE, DESCENDER, SMALL_GREEK);
  new Char('\u03c8',"Small Greek Psi",          "\\psi",SIMPLE, AS_DESCNDR, SMALL_GREEK);
  new Char('\u03c9',"Small Greek Omega",        "\\omega",SIMPLE, SHORT, SMALL_GREEK);
/*****************************************************************************/
// Accents
/*****************************************************************************/
  new Char('\u0302',"Circumflex",            "\\hat",ACCENT, NONE, NONE);
  new Char('\u0303',"Tilde accent",           "\\tilde", ACCENT, NONE, NONE);
  new Char('\u0305',"Overline",               "\\bar",     ACCENT, NONE, NONE);
  new Char('\u030c',"Caron",                   "\\check",     ACCENT, NONE, NONE);
  new Char('\u0345',"Vector",                  "\\vec",     ACCENT, NONE, NONE);
  new Char('\u0360',"Wide Tilde",             "\\widetilde", WIDE_ACCENT, NONE, NONE);
  new Char('\u0362',"Wide Hat",               "\\widehat",   WIDE_ACCENT, NONE, NONE);
  new Char('\u0363',"Wide Bar",               "\\widebar",  WIDE_ACCENT, NONE, NONE);
  new Char('\u0364',"Wide Check",             "\\widecheck",    WIDE_ACCENT, NONE, NONE);
  new Char('\u0365',"Wide Vector",            "\\widevec",     WIDE_ACCENT, NONE, NONE);
/*****************************************************************************/
// Enclosing symbols
/*****************************************************************************/
  new Char('(',"Left Parenthesis",   "("    , LDELIM, AS_DESCNDR, NONE);
  new Char(')',"Right Parenthesis",  ")"    , RDELIM, AS_DESCNDR, NONE);
  new Char('[',"Left Square Bracket","\\lbrack"    , LDELIM, AS_DESCNDR, NONE);
  new Char(']',"Right Square Bracket","\\rbrack"    , RDELIM, AS_DESCNDR, NONE);
  new Char('{',"Left Curly Brace","\\lbrace", LDELIM, AS_DESCNDR, NONE);
  new Char('}',"Right Curly Brace","\\rbrace", RDELIM, AS_DESCNDR, NONE);
  new Char('\u2039',"Left Angle Bracket","\\langle" , LDELIM, AS_DESCNDR, NONE);
  new Char('\u203a',"Right Angle Bracket","\\rangle" , RDELIM, AS_DESCNDR, NONE);
  // The pipe and magnitude symbols carry both delimiter bits, so they act as left and right
  // delimiters alike.
  new Char('|',"Pipe","|"     , DELIMITER, AS_DESCNDR, NONE);
  new Char('\u2016',"Magnitude","\\|"   , DELIMITER, AS_DESCNDR, NONE);
/*****************************************************************************/
// Punctuation Marks
/*****************************************************************************/
  new Char('*',"Asterisk"            , "\\ast",   NONE, NONE, NONE);
  new Char(',',"Comma"               , ","     ,    NONE, NONE, NONE);
  new Char('.',"Decimal"             , "."     ,    NONE, NONE, NONE);
  new Char('\u2032',"Prime"               , "\\prime", NONE, NONE, NONE);
  new Char('\u2026',"Baseline Ellipsis"   , "\\dots",  NONE, NONE, NONE);
  new Char('\u22ee',"Vertical Ellipsis"   , "\\vdots", NONE, NONE, NONE);
  new Char('\u22ef',"Midline Ellipsis"    , "\\cdots", NONE, NONE, NONE);
/*****************************************************************************/
// Symbols
/*****************************************************************************/
  new Char('!',"Exclaimation Point"   , "!",       SIMPLE, ASCENDER, SYMBOL);
  new Char('\u2202',"Partial Differential"   , "\\partial", SIMPLE, ASCENDER, SYMBOL);
  new Char('\u2207',"Nabla"   , "\\nabla", SIMPLE, ASCENDER, SYMBOL);
  new Char('\u221e',"Infinity"  , "\\infty", SIMPLE, CENTERED, SYMBOL);
/*****************************************************************************/
// Arrows
/*****************************************************************************/
  new Char('\u2192',"Right Arrow", "\\rightarrow", NONE, NONE, ARROW);
/*****************************************************************************/
// second-tier symbols (e.g., integrals, summations, products)
/*****************************************************************************/
  new Char('\u2015',"Fraction Bar",        "\\frac", FRACT, NONE, NONE);
  new Char('\u221a',"Square Root",        "\\sqrt", ROOT, ASCENDER, NONE);
  new Char('\u220f',"Product",            "\\prod", GROUPOP, NONE, NONE);
  new Char('\u2211',"Summation",          "\\sum", GROUPOP, NONE, NONE);
  new Char('\u222b',"Integral",           "\\int", GROUPOP, NONE, NONE);
  // The only UNDERBAR entry; no combined mask includes it.
  new Char('\u0332',"Under Bar",           "\\underbrace", UNDERBAR, NONE, NONE);
 }
}
