/*
 * Converts a tree of content-markup boxes into presentation boxes, one ContentBox at a time.
 * makeEquiv dispatches on the box's numeric type; most branches build a presentation box, call
 * makePeerPair to attach a Peer holding the original name, type, data and attributes and to
 * reparent the old children, then add the children they display and put the new box into the
 * parent's slot b.box_id. Operator and relation tokens become single MO boxes. Applications go to
 * process_apply, which reads the Peer type of the first child, so that child must already have
 * been converted. copyChildren, addParens, distributeOp and getDegree do the child shuffling that
 * many branches share.
 */
package dormevel.parser.mathml;

import dormevel.constants.AttributeConstants;
import dormevel.schema.Box;
import dormevel.schema.ContentBox;
import dormevel.schema.MFrac;
import dormevel.schema.MI;
import dormevel.schema.MMultiscripts;
import dormevel.schema.MN;
import dormevel.schema.MO;
import dormevel.schema.MOver;
import dormevel.schema.MRoot;
import dormevel.schema.MRow;
import dormevel.schema.MSqrt;
import dormevel.schema.MSub;
import dormevel.schema.MSubsup;
import dormevel.schema.MSup;
import dormevel.schema.MTable;
import dormevel.schema.MTd;
import dormevel.schema.MTr;
import dormevel.schema.MUnder;
import dormevel.schema.Peer;

/**
 * Gives every ContentBox that needs to be rendered a presentation
 * equivalent. Making the equivalent usually involves making one or more
 * intermediate presentation Boxes, pairing them with a Peer that records
 * the original content element, and moving the children of the
 * ContentBox into the new tree.
 *
 * @see dormevel.schema.ContentBox
 * @see dormevel.schema.Peer
 */
public class PeerConverter implements MathMLConstants, AttributeConstants {

  /**
   * Replaces the ContentBox in its parent by an equivalent presentation
   * tree, or gives it a bare Peer when the enclosing element does the
   * conversion.
   */
  static final void makeEquiv(ContentBox b) throws PeerException {

    // These locals are reused across branches; each branch assigns the ones it needs before use.
    MRow mrow = null;
    MO mo = null;
    MI mi = null;
    MN mn = null;

    // Types with no case, including unknown ones, reach default and leave the box untouched in its
    // parent.
    switch (b.type) {

    // Each relation type becomes a single MO whose text is the operator's entity or symbol.
    // install_MO also reparents the box's children to that MO through makePeerPair, but does not
    // display them.
    case 100:
      install_MO(b, "&neq;");
      break;
    case 101:
      install_MO(b, "=");
      break;
    case 102:
      install_MO(b, "&lt;");
      break;
    case 103:
      install_MO(b, "&leq;");
      break;
    case 104:
      install_MO(b, "&gt;");
      break;
    case 105:
      install_MO(b, "&geq;");
      break;

    case 106:
      install_MO(b, "&notin;");
      break;
    case 107:
      install_MO(b, "&nsubset;");
      break;
    case 108:
      install_MO(b, "&nsubseteq;");
      break;
    case 109:
      install_MO(b, "&in;");
      break;
    case 110:
      install_MO(b, "&subseteq;");
      break;
    case 111:
      install_MO(b, "&subset;");
      break;

    case 112:
      install_MO(b, "&to;");
      break;

    // Converted by the enclosing <apply>; only a Peer is needed here.
    case 113:
    case 115:
    case 116:
    case 120:
    case 127:
    case 131:
    case 132:
    case 133:
    case 152:
    case 158:
    case 160:
    case 190:
    case 192:
    case 193: {
      // Only a Peer is built, with name, type, content type and attributes copied. The ContentBox
      // itself stays in the tree unchanged, and process_apply later switches on this Peer's type
      // when the box is the first child of an application.
      b.my_peer = new Peer(b.name, b.type, b.content_type);
      b.my_peer.setAttributeVec(b.getAttributeVec());
      break;
    }

    case 117:
      install_MO(b, "&div;");
      break;
    case 118:
      install_MO(b, "/");
      break;
    case 119:
      install_MO(b, "-");
      break;
    case 121:
      // The leading space sets the word apart from the first operand; process_apply's type 121
      // branch moves this MO between the two operands.
      install_MO(b, " mod");
      break;
    case 122:
      install_MO(b, "+");
      break;
    case 123:
      install_MO(b, "&times;");
      break;

    case 124:
    case 125:
    case 126:
    case 128:
    case 129:
    case 137:
    case 138:
    case 139:
    case 140:
    case 141:
    case 142:
    case 143:
    case 144:
    case 145:
    case 146:
    case 147:
    case 148:
    case 149:
    case 150:
    case 151:
    case 153:
    case 156:
    case 157: {
      // The element's own name is used verbatim as the operator text, so these types need no
      // entity table.
      install_MO(b, b.name);
      break;
    }

    case 130:
      install_MO(b, "&int;");
      break;
    case 134:
      install_MO(b, "&sum;");
      break;
    case 135:
      install_MO(b, "&prod;");
      break;
    case 136:
      install_MO(b, "lim");
      break;
    case 154:
      install_MO(b, "&sigma;");
      break;
    case 155:
      install_MO(b, "&sigma;");
      break;
    case 159:
      install_MO(b, "det");
      break;
    case 161:
      install_MO(b, "&neg;");
      break;
    case 162:
      install_MO(b, "&implies;");
      break;
    case 163:
      // The spaces around the word operators keep them apart from their operands when distributeOp
      // later places copies of this MO between them.
      install_MO(b, " and ");
      break;
    case 164:
      install_MO(b, " or ");
      break;
    case 165:
      install_MO(b, "xor");
      break;
    case 166:
      install_MO(b, "&setminus;");
      break;
    case 167:
      install_MO(b, "&cup;");
      break;
    case 168:
      install_MO(b, "&cap;");
      break;

    case 169: {
      install_token(b);
      break;
    }

    // <cn>: layout depends on the number type.
    case 170: {
      // Attribute 50 selects the layout. An empty value takes the same path as real and constant
      // and keeps the plain token. A value matching none of the branches below leaves the box
      // unconverted.
      String numType = b.getAttribute(50);
      if (numType.equals("") || numType.equals("real") || numType.equals("constant")) {
        install_token(b);
      } else if (numType.equals("integer")) {
        // Attribute 51 holds the base. With a base the digits and the base become an MSub, so
        // adata 101 with base 2 renders as 101 with a subscript 2.
        String base = b.getAttribute(51);
        if (base.equals("")) {
          install_token(b);
        } else {
          MSub msub = new MSub(b.getParent());
          // makePeerPair records b's children in the Peer and reparents them, but only the two MN
          // boxes added below become the MSub's displayed children.
          makePeerPair(b, msub);
          mn = new MN(msub);
          mn.addData(b.adata);
          msub.addChild(mn);
          mn = new MN(msub);
          mn.addData(base);
          msub.addChild(mn);
          // The MSub replaces b in its parent's slot b.box_id, so from here on the tree no longer
          // holds the ContentBox.
          b.getParent().setChild(msub, b.box_id);
        }
      } else if (numType.equals("rational")) {
        MFrac mfrac = new MFrac(b.getParent());
        makePeerPair(b, mfrac);
        // getSeparatedData splits adata at the <sep/> marker, so 3<sep/>4 gives a fraction with
        // numerator 3 and denominator 4.
        String[] parts = getSeparatedData(b.adata);
        mn = new MN(mfrac);
        mn.addData(parts[0]);
        mfrac.addChild(mn);
        mn = new MN(mfrac);
        mn.addData(parts[1]);
        mfrac.addChild(mn);
        b.getParent().setChild(mfrac, b.box_id);
      } else if (numType.equals("complex-cartesian")) {
        mrow = new MRow(b.getParent());
        makePeerPair(b, mrow);
        // The two parts become real and imaginary parts, so 2<sep/>5 renders as the row 2 + 5 i.
        String[] parts = getSeparatedData(b.adata);
        mn = new MN(mrow);
        mn.addData(parts[0]);
        mrow.addChild(mn);
        mo = new MO(mrow);
        mo.addData("+");
        mrow.addChild(mo);
        mn = new MN(mrow);
        mn.addData(parts[1]);
        mrow.addChild(mn);
        mi = new MI(mrow);
        mi.addData("i");
        mrow.addChild(mi);
        b.getParent().setChild(mrow, b.box_id);
      } else if (numType.equals("complex-polar")) {
        mrow = new MRow(b.getParent());
        makePeerPair(b, mrow);
        // The two parts become arguments of a Polar call, so 1<sep/>3 renders as Polar ( 1 , 3 ).
        String[] parts = getSeparatedData(b.adata);
        mi = new MI(mrow);
        mi.addData("Polar");
        mrow.addChild(mi);
        mo = new MO(mrow);
        mo.addData("(");
        mrow.addChild(mo);
        mn = new MN(mrow);
        mn.addData(parts[0]);
        mrow.addChild(mn);
        mo = new MO(mrow);
        mo.addData(",");
        mrow.addChild(mo);
        mn = new MN(mrow);
        mn.addData(parts[1]);
        mrow.addChild(mn);
        mo = new MO(mrow);
        mo.addData(")");
        mrow.addChild(mo);
        b.getParent().setChild(mrow, b.box_id);
      }
      break;
    }

    case 171: {
      process_apply(b);
      break;
    }

    case 172: {
      install_token(b);
      break;
    }

    // <lambda>: bound variables, then the body.
    case 173: {
      // The last child is not checked. Every earlier child must already carry a Peer named ci or
      // bvar; otherwise conversion stops with a PeerException.
      for (int i = 0; i < b.getNumChildren() - 1; i++) {
        Box child = b.getChild(i);
        if (child.my_peer == null ||
            (!child.my_peer.name.equals("ci") && !child.my_peer.name.equals("bvar"))) {
          throw new PeerException("All but last child of <LAMBDA> must be <BVAR>'s.");
        }
      }
      mrow = new MRow(b.getParent());
      makePeerPair(b, mrow);
      // With n children the row reads child0 , child1 , ... , child(n-2) followed by the mapsto
      // arrow and child(n-1). Three children x, y and body therefore give x , y mapsto body.
      mrow.addChild(b.getChild(0));
      int numchildren = b.getNumChildren();
      for (int i = 1; i < numchildren - 1; i++) {
        mo = new MO(mrow);
        mo.addData(",");
        mrow.addChild(mo);
        mrow.addChild(b.getChild(i));
      }
      mo = new MO(mrow);
      mo.addData("&mapsto;");
      mrow.addChild(mo);
      mrow.addChild(b.getChild(numchildren - 1));
      b.getParent().setChild(mrow, b.box_id);
      break;
    }

    // <interval>: fences follow the closure attribute.
    case 174: {
      // The count is checked before anything is built, so a rejected interval leaves the tree as
      // it was.
      if (b.getNumChildren() != 2) {
        throw new PeerException("An <INTERVAL> must have exactly two children.");
      }
      mrow = new MRow(b.getParent());
      makePeerPair(b, mrow);
      // Attribute 47 chooses the fences, matched case-insensitively. The default closes both ends,
      // giving [a , b]. open gives (a , b), open-closed gives (a , b] and closed-open gives [a ,
      // b). Any other value keeps the square brackets.
      String closure = b.getAttribute(47);
      String[] fences = new String[2];
      fences[0] = "[";
      fences[1] = "]";
      if (closure != null) {
        if (closure.toLowerCase().equals("open")) {
          fences[0] = "(";
          fences[1] = ")";
        } else if (closure.toLowerCase().equals("open-closed")) {
          fences[0] = "(";
        } else if (closure.toLowerCase().equals("closed-open")) {
          fences[1] = ")";
        }
      }
      mo = new MO(mrow);
      mo.addData(fences[0]);
      mrow.addChild(mo);
      mrow.addChild(b.getChild(0));
      mo = new MO(mrow);
      mo.addData(",");
      mrow.addChild(mo);
      mrow.addChild(b.getChild(1));
      mo = new MO(mrow);
      mo.addData(fences[1]);
      mrow.addChild(mo);
      b.getParent().setChild(mrow, b.box_id);
      break;
    }

    case 175: {
      // Builds { c0 , c1 , ... } from all children in order. Child 0 is added before the loop, and
      // every later child is preceded by a comma MO.
      mrow = new MRow(b.getParent());
      makePeerPair(b, mrow);
      mo = new MO(mrow);
      mo.addData("{");
      mrow.addChild(mo);
      mrow.addChild(b.getChild(0));
      for (int i = 1; i < b.getNumChildren(); i++) {
        mo = new MO(mrow);
        mo.addData(",");
        mrow.addChild(mo);
        mrow.addChild(b.getChild(i));
      }
      mo = new MO(mrow);
      mo.addData("}");
      mrow.addChild(mo);
      b.getParent().setChild(mrow, b.box_id);
      break;
    }

    // <matrix>: a bracketed table of its rows.
    case 176: {
      // Each child must already have a Peer named matrixrow, which the matrixrow branch below
      // produces; otherwise a PeerException stops the conversion.
      for (int i = 0; i < b.getNumChildren(); i++) {
        if (b.getChild(i).my_peer == null || !b.getChild(i).my_peer.name.equals("matrixrow")) {
          throw new PeerException("All children of <MATRIX> must be <MATRIXROW>'s.");
        }
      }
      mrow = new MRow(b.getParent());
      makePeerPair(b, mrow);
      mo = new MO(mrow);
      mo.addData("[");
      mrow.addChild(mo);
      MTable mtable = new MTable(mrow);
      // All row children move into one MTable, which sits between a [ MO and a ] MO inside the
      // returned row.
      copyChildren(b, mtable, 0, -1);
      mrow.addChild(mtable);
      mo = new MO(mrow);
      mo.addData("]");
      mrow.addChild(mo);
      b.getParent().setChild(mrow, b.box_id);
      break;
    }

    // <matrixrow>: each child goes into its own cell.
    case 177: {
      MTr mtr = new MTr(b.getParent());
      makePeerPair(b, mtr);
      for (int i = 0; i < b.getNumChildren(); i++) {
        MTd mtd = new MTd(mtr);
        // The range i to i + 1 moves exactly one child into each MTd, so a row of k children gives
        // k cells.
        copyChildren(b, mtd, i, i + 1);
        mtr.addChild(mtd);
      }
      b.getParent().setChild(mtr, b.box_id);
      break;
    }

    // Braces enclose the children. When the first child is not a condition, the first later child
    // that has no Peer or is a condition gets a | before it and all other later children get
    // commas, so x followed by a condition gives { x | condition }. A leading condition is shown
    // alone inside the braces.
    case 178: {
      mrow = new MRow(b.getParent());
      makePeerPair(b, mrow);
      mo = new MO(mrow);
      mo.addData("{");
      mrow.addChild(mo);
      Box first = b.getChild(0);
      if (first.my_peer == null || !first.my_peer.name.toLowerCase().equals("condition")) {
        // The flag ensures at most one | separator; after it is placed every further child gets a
        // comma.
        boolean beforeCondition = true;
        mrow.addChild(b.getChild(0));
        for (int i = 1; i < b.getNumChildren(); i++) {
          if (beforeCondition && (b.getChild(i).my_peer == null ||
                                  b.getChild(i).my_peer.name.equals("condition"))) {
            mo = new MO(mrow);
            mo.addData("|");
            mrow.addChild(mo);
            beforeCondition = false;
          } else {
            mo = new MO(mrow);
            mo.addData(",");
            mrow.addChild(mo);
          }
          mrow.addChild(b.getChild(i));
        }
      } else {
        mrow.addChild(first);
      }
      mo = new MO(mrow);
      mo.addData("}");
      mrow.addChild(mo);
      b.getParent().setChild(mrow, b.box_id);
      break;
    }

    case 179: {
      mrow = new MRow(b.getParent());
      makePeerPair(b, mrow);
      // placeholder in front so that addParens opens before the first child
      mrow.addChild(new Box());
      copyChildren(b, mrow, 0, -1);
      // addParens inserts ( at index 1 and commas between later items, so with placeholder, a, b
      // it yields placeholder ( a , b ); removing index 0 then leaves ( a , b ).
      addParens(mrow);
      mrow.removeChildAt(0);
      b.getParent().setChild(mrow, b.box_id);
      break;
    }

    // <condition>
    case 180: {
      mrow = new MRow(b.getParent());
      makePeerPair(b, mrow);
      // The first child is checked by Peer name. A first child with no Peer, or any other name,
      // raises a PeerException before the row is put into the tree.
      Box first = b.getChild(0);
      if (first.my_peer == null ||
          !(first.my_peer.name.equals("reln") ||
            first.my_peer.name.equals("apply") ||
            first.my_peer.name.equals("ci"))) {
        throw new PeerException("The child of <CONDITION> must be a <RELN> or an <APPLY>.");
      }
      mrow.addChild(first);
      // The ci form prints a notice to standard output, then lays out ci children followed by
      // values. A | goes before the first child that has no Peer or is named e, and commas go
      // elsewhere. A child out of that order raises a PeerException.
      if (first.my_peer.name.equals("ci")) {
        System.out.println("Children of <CONDITION> now use <RELN> or <APPLY> instead of <CI>.");
        boolean beforeValues = true;
        for (int i = 1; i < b.getNumChildren(); i++) {
          if (beforeValues && (b.getChild(i).my_peer == null ||
                               b.getChild(i).my_peer.name.equals("e"))) {
            mo = new MO(mrow);
            mo.addData("|");
            mrow.addChild(mo);
            beforeValues = false;
          } else {
            mo = new MO(mrow);
            mo.addData(",");
            mrow.addChild(mo);
          }
          if ((beforeValues && !b.getChild(i).my_peer.name.equals("ci")) ||
              (!beforeValues && b.getChild(i).my_peer != null &&
               !b.getChild(i).my_peer.name.equals("e"))) {
            throw new PeerException("Children of <CONDITION> must be <CI>'s followed by <E>'s.");
          }
          mrow.addChild(b.getChild(i));
        }
      }
      b.getParent().setChild(mrow, b.box_id);
      break;
    }

    case 181: {
      // The MRow gets no display children; makePeerPair only records b's children in the Peer.
      mrow = new MRow(b.getParent());
      makePeerPair(b, mrow);
      b.getParent().setChild(mrow, b.box_id);
      break;
    }

    // <reln>: the relation is placed between each pair of operands.
    case 182: {
      // The first child must have a Peer whose content_type is 200 or 201; otherwise a
      // PeerException stops the conversion.
      if (b.getChild(0).my_peer == null ||
          (b.getChild(0).my_peer.content_type != 200 && b.getChild(0).my_peer.content_type != 201)) {
        throw new PeerException("The first child of <RELN> must be a relation.");
      }
      mrow = new MRow(b.getParent());
      makePeerPair(b, mrow);
      // Operands from index 1 go into the row, and distributeOp then puts a Peer-less copy of the
      // relation between each neighbouring pair, so a, b, c with = gives a = b = c.
      copyChildren(b, mrow, 1, -1);
      distributeOp(mrow, b.getChild(0));
      b.getParent().setChild(mrow, b.box_id);
      break;
    }

    case 183:
    case 184:
    case 186:
    case 194:
      // These four types check for exactly one child and then fall through to the 185 branch,
      // which applies no count check of its own.
      if (b.getNumChildren() != 1) {
        throw new PeerException("<" + b.name + "/> must have exactly one child.");
      }
    case 185: {
      Box parent = b.getParent();
      mrow = new MRow(parent);
      makePeerPair(b, mrow);
      // The Peer's empty flag is cleared here, as install_token also does; other branches leave it
      // as the Peer constructor set it.
      mrow.my_peer.empty = false;
      copyChildren(b, mrow, 0, -1);
      parent.setChild(mrow, b.box_id);
      break;
    }

    case 187: {
      mrow = new MRow(b.getParent());
      makePeerPair(b, mrow);
      // Only child 0 is displayed; any further children are recorded in the Peer but not shown.
      mrow.addChild(b.getChild(0));
      b.getParent().setChild(mrow, b.box_id);
      break;
    }

    case 188:
    case 189: {
      mrow = new MRow(b.getParent());
      makePeerPair(b, mrow);
      // Every child is moved into the row in order, with no separators added.
      copyChildren(b, mrow, 0, -1);
      b.getParent().setChild(mrow, b.box_id);
      break;
    }

    case 191:
      install_MO(b, "&circ;");
      break;
    case 195:
      install_MO(b, "id");
      break;
    case 196:
      install_MO(b, "&forall;");
      break;
    case 197:
      install_MO(b, "&exists;");
      break;

    default:
      break;
    }
  } // makeEquiv

  // Convenience mthds.
  static final void install_MO(ContentBox b, String txt) {

    // Builds the MO under b's parent, pairs it with b, sets its text and puts it in b's slot. b's
    // children are reparented to the MO and kept in its Peer, but they are not added as display
    // children.
    MO mo = null;
    Box parent = b.getParent();

    mo = new MO(parent);
    makePeerPair(b, mo);
    mo.addData(txt);
    parent.setChild(mo, b.box_id);
  }

  static final void install_token(ContentBox b) {

    Box parent = b.getParent();
    MRow mrow = null;

    Box newBox = null;

    if (b.getNumChildren() == 0) {
      // A childless token of type 170 becomes an MN, of type 172 an MO and any other an MI. Tokens
      // with children are wrapped in a row instead.
      newBox = (b.type == 170) ?
          (Box) new MN(parent) :
          (b.type == 172) ?
          (Box) new MO(parent) :
          (Box) new MI(parent);

      // The token's character data becomes the text of the new leaf box.
      newBox.addData(b.adata);

    } else {
      // A token with children becomes an MRow holding all of them in order, so markup nested
      // inside the token stays visible.
      newBox = mrow = new MRow(parent);
      copyChildren(b, mrow, 0, -1);
    }

    // makePeerPair runs after the children have been moved; it reparents them to the same box
    // again and lists them in the Peer.
    makePeerPair(b, newBox);
    newBox.my_peer.empty = false;
    parent.setChild(newBox, b.box_id);
  } // install_token()

  /**
   * Used by process_apply for types 130, 134 and 135. It builds a row of the operator, with limits
   * when present, then a very thin space and the integrand; type 130 also appends a differential d
   * and the bound variable.
   */
  static final void install_integral(ContentBox b, int type) {

    MO mo = null;
    MI mi = null;
    MSubsup msubsup = null;
    MRow mrow = null;

    Box limits[] = new Box[3]; // lower limit, upper limit, bound variable

    Box parent = b.getParent();
    Box child = null;

    mrow = new MRow(parent);
    makePeerPair(b, mrow);

    // Sort out up and down limits and bvars.
    for (int i = 1; i < b.getNumChildren(); i++) {
      child = b.getChild(i);
      if (child.my_peer != null) {
        if (child.my_peer.name.equals("lowlimit"))
          limits[0] = child;
        else if (child.my_peer.name.equals("condition"))
          limits[0] = child;
        else if (child.my_peer.name.equals("uplimit"))
          limits[1] = child;
        else if (child.my_peer.name.equals("bvar"))
          limits[2] = child;
      }
    }

    // if there was no lowlimit or uplimit, then just add the operator ...
    if (limits[0] == null && limits[1] == null) {
      child = b.getChild(0);
      child.setParent(mrow);
      mrow.addChild(child);

      // ... otherwise put the limits on it with an msubsup.
    } else {
      msubsup = new MSubsup(mrow);
      child = b.getChild(0); // get the operator
      child.setParent(msubsup);
      msubsup.addChild(child);

      if (limits[0] != null) {
        // For type 130, when there is no bound variable, or when the limit is a condition, the
        // lower limit is shown as it is. Otherwise the subscript reads bvar = lowlimit, such as i
        // = 1 under a sum.
        if (type == 130 ||
            limits[2] == null ||
            limits[0].my_peer.name.equals("condition")) {
          limits[0].setParent(msubsup);
        } else {

          MRow mrow2 = new MRow(msubsup);

          limits[2].setParent(mrow2);
          mrow2.addChild(limits[2]);

          mo = new MO(mrow2);
          mo.addData("=");
          mrow2.addChild(mo);

          limits[0].setParent(mrow2);
          mrow2.addChild(limits[0]);

          limits[0] = mrow2;
        }
      } else {
        // An empty MRow fills the subscript slot, so the MSubsup keeps base, subscript and
        // superscript in that order when only an upper limit exists.
        limits[0] = new MRow(msubsup);
      }
      msubsup.addChild(limits[0]);

      if (limits[1] != null) { // add the high limit.
        limits[1].setParent(msubsup);
      } else {
        limits[1] = new MRow(msubsup); // empties to keep order
      }
      msubsup.addChild(limits[1]);

      mrow.addChild(msubsup); // add the subsup itself
    }

    // Add a tiny space and the integrand.
    mi = new MI(mrow);
    mi.addData("&VeryThinSpace;"); // tiny space
    mrow.addChild(mi);

    // The last child is always taken as the integrand, whatever its Peer name.
    child = b.getChild(b.getNumChildren() - 1); // get the intgrnd
    child.setParent(mrow);
    mrow.addChild(child);

    // for integrals, add the differential and bvar after everything
    if (limits[2] != null && type == 130) {
      mi = new MI(mrow);
      mi.addData("&VeryThinSpace;"); // tiny space
      mrow.addChild(mi);

      mi = new MI(mrow);
      mi.addData("d");
      mrow.addChild(mi);

      limits[2].setParent(mrow);
      mrow.addChild(limits[2]); // put bvar after differential
    }

    parent.setChild(mrow, b.box_id);

  } // install_integral()

  static final void install_diff(ContentBox b, int type) {
    Box bvpairs[] = null;
    Box parent = null;
    MRow mrow = null;
    Box dsymbol = null;
    int numchildren = b.getNumChildren();
    // Each bound variable takes two slots: an even index for the variable and the next odd index
    // for its degree, or null. Twice the child count covers even the case where every child
    // supplies both.
    bvpairs = new Box[2 * numchildren]; // MAX is if each child has bvar and degree!
    int i = 1;
    int nextbv = 0;
    parent = b.getParent();

    mrow = new MRow(parent);
    makePeerPair(b, mrow);

    // Sort bound variables and degrees.
    while (i < numchildren) {
      // Advances to the next child named bvar and leaves i just past it. If none is found before
      // the end, the loop stops with i equal to numchildren and dsymbol set to the last child
      // checked.
      do {
        dsymbol = b.getChild(i); // get ith child
        i++;
      } while (!dsymbol.my_peer.name.equals("bvar") && i < numchildren);

      if (dsymbol.my_peer.name.equals("bvar")) {
        // The bvar's first child is stored, not the bvar box itself. A degree nested as the bvar's
        // second child goes into the odd slot 2 * nextbv - 1, which after the increment is the
        // slot right after the variable.
        bvpairs[2 * nextbv] = dsymbol.getChild(0);
        nextbv++;
        if (dsymbol.getNumChildren() > 1) {
          if (dsymbol.getChild(1).my_peer.name.equals("degree")) {
            bvpairs[2 * nextbv - 1] = dsymbol.getChild(1);
          }
        }
      }
      // A degree given as a sibling directly after the bvar fills the same odd slot. So children
      // op, bvar(x), degree(2), f give the pair x, 2 for a second derivative.
      if (i < numchildren) {
        dsymbol = b.getChild(i);
        if (dsymbol.my_peer.name.equals("degree")) {
          bvpairs[2 * nextbv - 1] = dsymbol;
          i++;
        }
      }
    }
    // Make content and add to mrow one after another.
    for (i = 0; i < nextbv; i++) {
      // One fraction is built per stored pair, in document order, so two bound variables give two
      // fractions side by side.
      mrow.addChild(getDSymbol(mrow, bvpairs[2 * i], bvpairs[2 * i + 1], type));
    }
    dsymbol = new MI(mrow);
    dsymbol.addData("&ThinSpace;");
    mrow.addChild(dsymbol);

    // The expression is the last child when child 1 is a bvar, and child 1 otherwise.
    if (b.getChild(1).my_peer.name.equals("bvar")) {
      mrow.addChild(b.getChild(numchildren - 1));
      b.getChild(numchildren - 1).setParent(mrow);
    } else {
      mrow.addChild(b.getChild(1));
      b.getChild(1).setParent(mrow);
    }
    parent.setChild(mrow, b.box_id);
  } // install_diff()

  /**
   * Without a degree this builds d over (d x). With a degree the numerator is an MSup of d and the
   * degree, and the denominator is an MSup of the row d, thin space, x raised to the degree,
   * giving d^n over (d x)^n.
   */
  static final MFrac getDSymbol(Box parent, Box bvar,
                                Box degree, int type) {
    MFrac dsymbol = new MFrac(parent);
    MSup numer = null;
    Box denom = null;

    if (degree == null) {
      addDOperator(dsymbol, type);
      denom = new MRow(dsymbol);
      addDOperator(denom, type);
      denom.addChild(bvar);
      bvar.setParent(denom);
    } else {
      numer = new MSup(dsymbol);
      denom = new MSup(dsymbol);
      addDOperator(numer, type);
      numer.addChild(degree);
      degree.setParent(numer);
      dsymbol.addChild(numer);
      MRow tmprow = new MRow(denom);
      addDOperator(tmprow, type);
      MI mi = new MI(tmprow);
      mi.addData("&VeryThinSpace;");
      tmprow.addChild(mi);
      tmprow.addChild(bvar);
      bvar.setParent(tmprow);
      denom.addChild(tmprow);
      // A copy is used because the original degree box is already a child of the numerator, and
      // one box cannot sit in two places in the tree.
      degree = degree.getCopy();
      denom.addChild(degree);
      degree.setParent(denom);
    }
    dsymbol.addChild(denom);
    return dsymbol;
  } // getDSymbol()

  /**
   * Appends the differential symbol to the given box: D for type 133, the &partial; entity for
   * type 132, and d for any other type.
   */
  static final void addDOperator(Box mrow, int type) {
    MI mi = new MI(mrow);
    if (type == 133)
      mi.addData("D");
    else if (type == 132)
      mi.addData("&partial;");
    else
      mi.addData("d");
    mrow.addChild(mi);
  } // addDOperator()

  static final void process_apply(ContentBox b) throws PeerException {

    Box parent = b.getParent();
    MSup msup = null;
    MO mo = null;
    MSub msub = null;
    MI mi = null;
    MRow mrow = null;
    MN mn = null;
    Box degree = null;

    Box child = null;

    // An application with no children becomes an empty MRow, so the tree still holds a
    // presentation box in its slot.
    if (b.getNumChildren() == 0) {
      mrow = new MRow(parent);
      makePeerPair(b, mrow);
      parent.setChild(mrow, b.box_id);
      return;
    }

    child = b.getChild(0); // The function

    // A first child without a Peer is treated as an ordinary function name, so f, a, b becomes f (
    // a , b ) through addParens.
    if (child.my_peer == null) {
      mrow = new MRow(parent);
      makePeerPair(b, mrow);
      copyChildren(b, mrow, 0, -1);
      addParens(mrow);
      parent.setChild(mrow, b.box_id);
      return;
    }

    // The switch uses the function's Peer type, which the type-113-style branches of makeEquiv set
    // without converting the box.
    switch (child.my_peer.type) {

    case 113: {
      if (b.getNumChildren() != 2) {
        throw new PeerException("In <APPLY>:  The function <INVERSE/> must be followed by one more child.");
      }
      // The single argument becomes the base of an MSup with exponent -1.
      msup = new MSup(parent);
      makePeerPair(b, msup);
      Box arg = b.getChild(1);
      arg.setParent(msup);
      msup.addChild(arg);
      mn = new MN(msup);
      mn.addData("-1");
      msup.addChild(mn);
      parent.setChild(msup, b.box_id);
      break;
    }

    case 115:
    case 160: {

      if (b.getNumChildren() != 2) {
        throw new PeerException("In <APPLY>:  The function <" +
                                child.my_peer.name +
                                "/> must be followed by one " +
                                "more child.");
      }
      Box result;
      if (b.getNumChildren() == 1) {
        result = new MRow(parent);
        makePeerPair(b, result);
        if (child.my_peer.type == 115) {
          mo = new MO(result);
          mo.addData("exp");
          result.addChild(mo);
        } else {
          mo = new MO(result);
          mo.addData("tr");
          result.addChild(mo);
        }
        addParens(result);
      } else {
        // For type 115 the argument becomes the exponent of e; for type 160 the argument itself is
        // the base and gets a superscript t.
        result = new MSup(parent);
        makePeerPair(b, result);
        if (child.my_peer.type == 115) {
          mi = new MI(result);
          mi.addData("e");
          result.addChild(mi);
          Box arg = b.getChild(1);                        // get 2nd child
          arg.setParent(result);
          result.addChild(arg);
        } else {
          Box arg = b.getChild(1);
          arg.setParent(result);
          result.addChild(arg);
          mi = new MI(result);
          mi.addData("t");
          result.addChild(mi);
        }
      }
      parent.setChild(result, b.box_id);
      break;
    }

    case 116: {
      if (b.getNumChildren() != 2) {
        throw new PeerException("In <APPLY>:  The function <FACTORIAL/> must be followed by one more child.");
      }
      // The argument is followed by a ! MO, so the row reads a !.
      mrow = new MRow(parent);
      makePeerPair(b, mrow);
      Box arg = b.getChild(1);
      arg.setParent(mrow);
      mrow.addChild(arg);
      mo = new MO(mrow);
      mo.addData("!");
      mrow.addChild(mo);
      parent.setChild(mrow, b.box_id);
      break;
    }

    case 117:
    case 118:
    case 162:
    case 166: {
      // These four types require exactly two operands, then fall through to the shared layout that
      // puts the operator between operands.
      if (b.getNumChildren() != 3) {
        throw new PeerException("In <APPLY>:  The function <" +
                                child.my_peer.name +
                                "/> must be followed by two more children.");
      }
    }
    case 122:
    case 123:
    case 163:
    case 164:
    case 165:
    case 167:
    case 168:
    case 191: {
      // Operands from index 1 fill the row, and distributeOp places a Peer-less copy of the
      // operator between each pair, so a, b, c with + gives a + b + c. The operator box itself is
      // not shown.
      mrow = new MRow(parent);
      makePeerPair(b, mrow);
      copyChildren(b, mrow, 1, -1);
      distributeOp(mrow, child);
      parent.setChild(mrow, b.box_id);
      break;
    }

    case 119: {
      // With two operands minus is laid out like the other binary operators, giving a - b.
      if (b.getNumChildren() == 3) {
        mrow = new MRow(parent);
        makePeerPair(b, mrow);
        copyChildren(b, mrow, 1, -1);
        distributeOp(mrow, child);
        parent.setChild(mrow, b.box_id);
      } else if (b.getNumChildren() == 2) {
        mrow = new MRow(parent);
        makePeerPair(b, mrow);
        copyChildren(b, mrow, 1, -1);
        // With one operand the operator box itself is put in front, giving - a.
        mrow.insertChildAt(child, 0);
        parent.setChild(mrow, b.box_id);
      } else {
        throw new PeerException("In <APPLY>:  The function <MINUS/> must be followed by one or two children.");
      }
      break;
    }

    case 120: {
      if (b.getNumChildren() != 3) {
        throw new PeerException("In <APPLY>:  The function <"
                                + child.my_peer.name + "/> must be followed by two more children.");
      }
      // The two operands become the MSup's base and exponent, in that order.
      msup = new MSup(parent);
      makePeerPair(b, msup);
      copyChildren(b, msup, 1, -1);
      parent.setChild(msup, b.box_id);
      break;
    }

    case 121: {

      if (b.getNumChildren() != 3) {
        throw new PeerException("In <APPLY>:  The function <REM/> " +
                                "must be followed by exactly two children.");
      }
      mrow = new MRow(parent);
      makePeerPair(b, mrow);
      // The rows reads operand, the operator MO whose text starts with a space, then the second
      // operand in parentheses, giving a mod ( b ).
      child = b.getChild(1);                          // 1st OPERAND
      mrow.addChild(child);
      child = b.getChild(0);                          // mod (+spaces)
      mrow.addChild(child);
      mo = new MO(mrow);
      mo.addData("(");
      mrow.addChild(mo);
      child = b.getChild(2);                          // 2nd OPERAND
      mrow.addChild(child);
      mo = new MO(mrow);
      mo.addData(")");
      mrow.addChild(mo);
      parent.setChild(mrow, b.box_id);

      break;
    }

    case 128:
    case 137:
    case 138:
    case 139:
    case 140:
    case 141:
    case 142:
    case 143:
    case 144:
    case 145:
    case 146:
    case 147:
    case 148:
    case 149:
    case 150:
    case 151:
    case 159: {
      // These unary types require exactly one argument, then fall through to the shared function
      // layout below.
      if (b.getNumChildren() != 2) {
        throw new PeerException("In <APPLY>:  The unary operator  <" +
                                child.my_peer.name +
                                "/> must be followed by exactly one more child.");
      }
    }

    case 124:
    case 125:
    case 126:
    case 153:
    case 154:
    case 156:
    case 157:
    case 172: {
      // The function and all its arguments go into the row, and addParens turns it into f ( a , b
      // ) with the function kept at index 0.
      mrow = new MRow(parent);
      makePeerPair(b, mrow);
      copyChildren(b, mrow, 0, -1);
      addParens(mrow);
      parent.setChild(mrow, b.box_id);
      break;
    }

    case 127: {
      if (b.getNumChildren() < 2 || b.getNumChildren() > 3) {
        throw new PeerException("In <APPLY>:  The function <ROOT/> must be followed by one or two more children.");
      }
      Box result;
      // Without a degree the single argument goes under an MSqrt; with one, an MRoot takes the
      // base first and the index second.
      if (getDegree(b) == null) {
        result = new MSqrt(parent);
        makePeerPair(b, result);
        copyChildren(b, result, 1, 2);
      } else {
        result = new MRoot(parent);
        makePeerPair(b, result);
        // mroot wants the base before the index
        if (b.getChild(1).my_peer.name.equals("degree")) {
          result.addChild(b.getChild(2));
          result.addChild(b.getChild(1));
        } else {
          // When the degree follows the base, children 1 and 2 are already in base, index order
          // and can be moved as a range.
          copyChildren(b, result, 1, 3);
        }
      }
      parent.setChild(result, b.box_id);
      break;
    }

    // <log> copies the fn log and a possible subscript.
    case 129: {
      mrow = new MRow(parent);
      makePeerPair(b, mrow);

      // getDegree accepts either a degree or a logbase child as the subscript.
      degree = getDegree(b);
      if (degree == null) {
        // Without a base the row is just the operator and its first argument.
        copyChildren(b, mrow, 0, 2);
      } else {
        // We need to know whether degree or logbase comes first!
        int index = 1;
        // If child 1 has no Peer, the name lookup throws, the exception is ignored and index stays
        // 1.
        try {
          if (b.getChild(1).my_peer.name.equals("logbase") ||
              b.getChild(1).my_peer.name.equals("degree")) {
            index = 2;
          }
        } catch (Exception ex) {}

        // The operator gets the base as subscript, then the argument at index follows, so logbase
        // 2 and x render as log with subscript 2 followed by x.
        msub = new MSub(mrow);
        child = b.getChild(0);
        msub.addChild(child);
        child.setParent(msub);
        msub.addChild(degree);
        degree.setParent(msub);
        mrow.addChild(msub);
        child = b.getChild(index);
        mrow.addChild(child);
        child.setParent(mrow);
      }
      parent.setChild(mrow, b.box_id);
      break;
    }

    case 130:
    case 134:
    case 135: {
      install_integral(b, child.my_peer.type);
      break;
    }

    case 131:
    case 132: {
      install_diff(b, child.my_peer.type);
      break;
    }

    case 133: {
      // The row holds D, or D with the degree as superscript, followed by one argument.
      mrow = new MRow(parent);
      makePeerPair(b, mrow);
      degree = getDegree(b);
      if (degree == null) {
        addDOperator(mrow, child.my_peer.type);
      } else {
        msup = new MSup(mrow);
        addDOperator(msup, child.my_peer.type);
        msup.addChild(degree);
        degree.setParent(msup);
        mrow.addChild(msup);
      }
      // Only the first child after the operator that is not the degree box is kept; the degree
      // is inside the msup.
      int index = (b.getChild(1) == degree) ? 2 : 1;
      copyChildren(b, mrow, index, index + 1);
      parent.setChild(mrow, b.box_id);
      break;
    }

    case 136: {
      // Slot 0 takes a lowlimit or condition and slot 1 a bvar; a later child of the same kind
      // overwrites the earlier one.
      Box possLimList[] = new Box[2];

      mrow = new MRow(parent);
      makePeerPair(b, mrow);

      for (int i = 1; i < b.getNumChildren(); i++) {
        child = b.getChild(i); // get ith child
        if (child.my_peer != null) {
          if (child.my_peer.name.equals("lowlimit")) {
            possLimList[0] = child;
          } else if (child.my_peer.name.equals("condition")) {
            possLimList[0] = child;
          } else if (child.my_peer.name.equals("bvar")) {
            possLimList[1] = child;
          }
        }
      }

      // Without both a limit and a bvar, only the operator and the child after it are shown.
      if (possLimList[0] == null || possLimList[1] == null) {
        copyChildren(b, mrow, 0, 2);
      } else {
        MUnder munder = new MUnder(mrow);
        copyChildren(b, munder, 0, 1);
        MRow tmpmrow = new MRow(munder);
        // A lowlimit reads bvar, rightarrow, lowlimit under the operator, such as x rightarrow 0;
        // a condition is shown alone under it.
        if (possLimList[0].my_peer.name.equals("lowlimit")) {
          tmpmrow.addChild(possLimList[1]);
          possLimList[1].setParent(tmpmrow);
          mo = new MO(tmpmrow);
          mo.addData("&rightarrow;");
          tmpmrow.addChild(mo);
        }

        tmpmrow.addChild(possLimList[0]);
        possLimList[0].setParent(tmpmrow);

        munder.addChild(tmpmrow);
        mrow.addChild(munder);

        // The last child is taken as the expression whose limit is shown.
        copyChildren(b, mrow, b.getNumChildren() - 1, -1);
      }
      parent.setChild(mrow, b.box_id);
      break;
    }

    case 152: {
      mrow = new MRow(parent);
      makePeerPair(b, mrow);
      mo = new MO(mrow);
      // Angle brackets enclose child 1, which gets the degree as a superscript when getDegree
      // finds one.
      mo.addData("&langle;");
      mrow.addChild(mo);
      degree = getDegree(b);
      if (degree == null) {
        copyChildren(b, mrow, 1, 2);
      } else {
        msup = new MSup(mrow);
        copyChildren(b, msup, 1, 2);
        msup.addChild(degree);
        degree.setParent(msup);
        mrow.addChild(msup);
      }
      mo = new MO(mrow);
      mo.addData("&rangle;");
      mrow.addChild(mo);
      parent.setChild(mrow, b.box_id);
      break;
    }

    case 155: {
      // The function and its arguments form a row that addParens turns into f ( a , b ), and that
      // row is set under a superscript 2.
      msup = new MSup(parent);
      mrow = new MRow(msup);
      msup.addChild(mrow);
      copyChildren(b, mrow, 0, -1);
      addParens(mrow);
      mn = new MN(msup);
      msup.addChild(mn);
      mn.addData("2");
      parent.setChild(msup, b.box_id);
      break;
    }

    case 158: {
      if (b.getNumChildren() < 3) {
        throw new PeerException("In <APPLY>:  The function <SELECT/> must be followed by two or more children.");
      }
      // Child 1 is the base and every later child becomes a subscript. Each subscript is followed
      // by an empty Box for its superscript slot, so A, i, j give A, i, empty, j, empty.
      MMultiscripts mmultiscripts = new MMultiscripts(parent);
      makePeerPair(b, mmultiscripts);
      mmultiscripts.addChild(b.getChild(1));
      mmultiscripts.addChild(b.getChild(2));
      // empty boxes fill the superscript slots
      mmultiscripts.addChild(new Box(mmultiscripts));
      for (int i = 3; i < b.getNumChildren(); i++) {
        mmultiscripts.addChild(b.getChild(i));
        mmultiscripts.addChild(new Box(mmultiscripts));
      }
      parent.setChild(mmultiscripts, b.box_id);
      break;
    }

    case 190: {

      if (b.getNumChildren() != 3) {
        throw new PeerException("In <APPLY>:  The function <QUOTIENT/> must be followed by exactly two children.");
      }

      mrow = new MRow(parent);
      makePeerPair(b, mrow);

      // The two operands form a fraction set between floor brackets.
      mo = new MO(mrow);
      mo.addData("&lfloor;");
      mrow.addChild(mo);

      MFrac mfrac = new MFrac(mrow);
      mfrac.addChild(b.getChild(1));
      mfrac.addChild(b.getChild(2));
      mrow.addChild(mfrac);

      mo = new MO(mrow);
      mo.addData("&rfloor;");
      mrow.addChild(mo);

      parent.setChild(mrow, b.box_id);
      break;
    }

    case 192: {
      if (b.getNumChildren() != 2) {
        throw new PeerException("In <APPLY>:  The function <ABS/> must be followed by one more child.");
      }
      mrow = new MRow(parent);
      makePeerPair(b, mrow);
      // The single argument is placed between two | MOs.
      mo = new MO(mrow);
      mo.addData("|");
      mrow.addChild(mo);
      Box arg = b.getChild(1);
      arg.setParent(mrow);
      mrow.addChild(arg);
      mo = new MO(mrow);
      mo.addData("|");
      mrow.addChild(mo);
      parent.setChild(mrow, b.box_id);
      break;
    }

    case 193: {
      if (b.getNumChildren() != 2) {
        throw new PeerException("In <APPLY>:  The function <CONJUGATE/> must be followed by one more child.");
      }
      // The argument becomes the base of an MOver with a bar MO above it; attribute 7 of that MO
      // is set to true.
      MOver mover = new MOver(parent);
      makePeerPair(b, mover);
      Box arg = b.getChild(1);
      arg.setParent(mover);
      mover.addChild(arg);
      mo = new MO(mover);
      mo.setAttribute(7, "true");
      mo.addData("&bar;");
      mover.addChild(mo);
      parent.setChild(mover, b.box_id);
      break;
    }

    default:
      break;
    }
    return;
  } // process_apply()

  /**
   *  Gives newbox a Peer for the ContentBox, copies its data and
   *  attributes, and reparents the ContentBox's children to newbox.
   */
  static final void makePeerPair(ContentBox b, Box newbox) {
    Box child = null;                                     // for children.
    Peer peer = null;

    // The Peer carries b's name, type and content type, so later branches can identify the
    // original element by its Peer.
    peer = new Peer(b.name, b.type, b.content_type);
    newbox.my_peer = peer;

    peer.addData(b.adata);                                // any char data in some elements

    // The box takes b's attribute vector first, and the Peer then takes its vector from the box.
    newbox.setAttributeVec(b.getAttributeVec());
    peer.setAttributeVec(newbox.getAttributeVec());

    // Children are reparented and listed in the Peer but not added to newbox; each caller adds the
    // ones it wants displayed.
    for (int i = 0; i < b.getNumChildren(); i++) {
      child = b.getChild(i);
      child.setParent(newbox);
      peer.addChild(child);
    }
  }

  /**
   * Moves children of b into dest.
   *	@parm: end must be an exclusive 0-based index.
   *	@parm:	end == -1 to use the whole range.
   */
  static final void copyChildren(Box b, Box dest, int start, int end) {
    Box child = null;
    // An end of -1 becomes the child count, so (0, -1) moves every child, and (1, -1) on four
    // children moves children 1, 2 and 3.
    if (end == -1) {
      end = b.getNumChildren();
    }

    // This loop does not remove the children from b; it only changes their parent and appends them
    // to dest.
    for (int i = start; i < end; i++) {
      child = b.getChild(i);
      child.setParent(dest);
      dest.addChild(child);
    }
  }

  /**
   * Returns the first child after index 0 whose Peer is named degree or logbase, or null when
   * there is none.
   */
  static final Box getDegree(Box b) {
    Box degree = null;
    for (int i = 1; i < b.getNumChildren(); i++) {
      degree = b.getChild(i);
      if (degree.my_peer == null) {
        degree = null;
      } else if (degree.my_peer.name.equals("degree") ||
                 degree.my_peer.name.equals("logbase")) {
        // Setting i to the count ends the loop, so the first match is kept instead of being reset
        // by later children.
        i = b.getNumChildren();
      } else {
        degree = null;
      }
    }
    return degree;
  }

  static final void addParens(Box mrow) {

    MO mo = null;

    mo = new MO(mrow);
    mo.addData("(");
    // Index 0 must hold the function or a placeholder, since ( goes in right after it; f, a, b, c
    // becomes f ( a b c.
    mrow.insertChildAt(mo, 1);

    int lim = mrow.getNumChildren() - 1;
    // Commas go in from the back so earlier indices stay valid. For f ( a b c, lim is 4 and commas
    // land at 4 then 3, giving f ( a , b , c; with one argument lim is 2 and no comma is added.
    if (lim > 2) {
      for (int i = lim; i > 2; i--) {
        mo = new MO(mrow);
        mo.addData(",");
        mrow.insertChildAt(mo, i);
      }
    }

    mo = new MO(mrow);
    mo.addData(")");
    mrow.addChild(mo);
  }

  static final void distributeOp(Box mrow, Box op) {
    // The copy has no Peer, so it counts as plain presentation rather than an original element.
    Box copy = op.getCopy();
    copy.my_peer = null;
    // Inserts run right to left so earlier indices stay valid, with a fresh copy taken after each
    // insert so no box is placed twice. For a, b, c a copy goes in at 2, then at 1, giving a op b
    // op c.
    for (int i = (mrow.getNumChildren() - 1); i > 0; i--) {
      mrow.insertChildAt(copy, i);
      copy = copy.getCopy();
    }
  }

  /**
   * Helper mthd. splits MathML <cn> data at the <sep/> separator.
   * Requires:  s != null
   * @return String[0] == part before the separator, String[1] == part after it
   */
  private static final String[] getSeparatedData(String s) {
    // indexOf finds the first <sep/>, and 6 is that marker's length, so 3<sep/>4 yields 3 and 4.
    // The data must contain the marker; with none, indexOf returns -1 and substring(0, -1) throws
    // StringIndexOutOfBoundsException.
    int separator = s.indexOf("<sep/>");
    String first = s.substring(0, separator);
    String second = s.substring(separator + 6);
    String[] result = new String[2];
    result[0] = first;
    result[1] = second;
    return result;

  }

} // end PeerConverter class
