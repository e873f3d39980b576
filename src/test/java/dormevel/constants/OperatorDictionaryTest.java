/*
 * Checks OperatorDictionary.lookUp: each call returns a new OperatorProperty, and _post_ keys and
 * unknown names get fallback properties. It also checks the large, movescripts, accent and
 * symmetric flags of operators the renderer lays out differently, and that all 67 default
 * attribute values are set, with indexes 4 and 17 naming colours in ColorDictionary.
 */
package dormevel.constants;

import static org.junit.Assert.*;

import org.junit.Test;

public class OperatorDictionaryTest {

   @Test public void eachLookUpIsAFreshProperty() {
      OperatorProperty op = OperatorDictionary.lookUp("+");
      // MO.size turns the tenths of an em into pixels in place
      op.lspace = 99;
      // The 99 written into the first result does not reach a later lookUp, which still gives 2,
      // and unknown names also get distinct objects.
      assertEquals(2, OperatorDictionary.lookUp("+").lspace);
      assertNotSame(OperatorDictionary.lookUp("unknown"), OperatorDictionary.lookUp("unknown"));
   }

   @Test public void formsAndFallbacks() {
      // The _post_ prefix selects the postfix entry. An unknown postfix name such as qq still gets
      // a property with no special flags and maxsize above minsize.
      assertTrue(OperatorDictionary.lookUp("_post_)").stretchy);
      assertEquals(0, OperatorDictionary.lookUp("_post_!").lspace);
      // U+FFFD gets no space on either side.
      OperatorProperty none = OperatorDictionary.lookUp("\ufffd");
      assertEquals(0, none.lspace + none.rspace);
      OperatorProperty other = OperatorDictionary.lookUp("_post_qq");
      assertFalse(other.large || other.stretchy || other.accent || other.movescripts);
      assertTrue(other.maxsize > other.minsize);
   }

   @Test public void operatorsTheRendererTreatsApart() {
      OperatorProperty sum = OperatorDictionary.lookUp("\u2211");
      assertTrue(sum.large && sum.movescripts);
      OperatorProperty integral = OperatorDictionary.lookUp("\u222b");
      assertTrue(integral.large && !integral.movescripts);
      assertTrue(OperatorDictionary.lookUp("lim").movescripts);
      assertTrue(OperatorDictionary.lookUp("\u0302").accent);
      assertTrue(OperatorDictionary.lookUp("(").symmetric);
   }

   @Test public void defaultColoursResolveByName() {
      // One default per attribute slot, the same 67 slots Peer prints.
      assertEquals(67, AttributeConstants.defaultValue.length);
      for (int i = 0; i < 67; i++)
         assertNotNull(AttributeConstants.defaultValue[i]);
      // ColorTable maps a colour name to a hex string, parsed here in base 16: default 4 resolves
      // to black and default 17 to white.
      assertEquals(0x000000, Integer.parseInt((String) ColorDictionary.ColorTable.get(
         AttributeConstants.defaultValue[4]), 16));
      assertEquals(0xffffff, Integer.parseInt((String) ColorDictionary.ColorTable.get(
         AttributeConstants.defaultValue[17]), 16));
   }
}
