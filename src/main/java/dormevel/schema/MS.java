/*
 * Lays out and draws a token whose content glyphs sit between optional left and right glyph
 * strings taken from two attributes. size maps those strings to glyph arrays, sets fonts on all
 * three arrays and measures them. paint then draws the left, content and right glyphs in that
 * order along one baseline, each glyph advancing by the widths of those before it. size must run
 * before paint, because paint reads the arrays, colors and ascent that size sets. printSelected
 * writes the token as markup, or hands the work to a peer.
 */
package dormevel.schema;

import java.awt.Graphics;

import dormevel.constants.FontMapper;
import dormevel.fonts.CharRender;
import dormevel.fonts.ExtendedChar;
import dormevel.util.OutputHandler;

public class MS extends Box{

    ExtendedChar lchars[];
    ExtendedChar rchars[];

    public MS(Box par){
	super(par);
	type = TYPE_TOKEN;
    }

    public MS(){
    }

    public void size(){
        lchars = null;
        rchars = null;
	setData();
	setfont(depth);

	// font size
	if( (attributes[0] != null) ||
	    !attribute_stack[0].peek().toString().equals("X") ){
	    // A font size applies when this element sets one, or when an enclosing element pushed a
	    // value other than "X". A non-integer value is ignored and the font from setfont stays.
	    String attrval = getAttribute(0);
	    try{
		setrawfont(Integer.parseInt(attrval));
	    }
	    catch(java.lang.NumberFormatException e){
	    }
	}

	fgcolor = resolveColor(4);

	bgcolor = resolveColor(17);

        //Find and set l/rchars
        String l = getAttribute(18);
        String r = getAttribute(19);

        // Each character maps to one glyph, so an empty string gives an empty array and nothing is
        // drawn on that side.
        lchars = new ExtendedChar[l.length()];
        rchars = new ExtendedChar[r.length()];

        for(int i=0; i<l.length(); i++)
            lchars[i] = FontMapper.get(l.charAt(i));
        for(int i=0; i<r.length(); i++)
            rchars[i] = FontMapper.get(r.charAt(i));

        // size_helper adds each glyph's width to width and raises ascent and descent to the
        // tallest glyph. size does not clear these three fields, so it measures onto whatever they
        // already hold.
        size_helper(lchars);
        size_helper(data);
        size_helper(rchars);

	height = ascent + descent;
    }


    public void paint(Graphics g, int x, int y){
	int chardx = 0;

	// newx is the content's left edge in view coordinates. chardx carries the running offset
	// across all three loops, so the right glyphs start after the last content glyph.
	int newx = x + left + my_view.root.offsetx;

	paintBackground(g, x, y);

        for(int i=0; i<lchars.length; i++){
	    ExtendedChar echar = lchars[i];
	    // Reverse video swaps the foreground and background colors passed to the renderer. The
	    // baseline sits at top plus ascent.
	    if( reverse_video )
                CharRender.paint(g, echar, newx + chardx, y + top +
				 my_view.root.offsety + ascent, bgcolor, fgcolor,
				 my_view.getHandler().getComponent());
	    else
		CharRender.paint(g, echar, newx + chardx, y + top +
				 my_view.root.offsety + ascent, fgcolor, bgcolor,
				 my_view.getHandler().getComponent());
	    chardx += echar.getWidth();
	}
        for(int i=0; i<data.length; i++){
	    ExtendedChar echar = data[i];
	    if( reverse_video )
                CharRender.paint(g, echar, newx + chardx, y + top +
				 my_view.root.offsety + ascent, bgcolor, fgcolor,
				 my_view.getHandler().getComponent());
	    else
		CharRender.paint(g, echar, newx + chardx, y + top +
				 my_view.root.offsety + ascent, fgcolor, bgcolor,
				 my_view.getHandler().getComponent());
	    chardx += echar.getWidth();
	}
        for(int i=0; i<rchars.length; i++){
	    ExtendedChar echar = rchars[i];
	    if( reverse_video )
                CharRender.paint(g, echar, newx + chardx, y + top +
				 my_view.root.offsety + ascent, bgcolor, fgcolor,
				 my_view.getHandler().getComponent());
	    else
		CharRender.paint(g, echar, newx + chardx, y + top +
				 my_view.root.offsety + ascent, fgcolor, bgcolor,
				 my_view.getHandler().getComponent());
	    chardx += echar.getWidth();
	}

	absleft = x + left + my_view.root.offsetx;
	abstop = y + top + my_view.root.offsety;
    }


    private void size_helper(ExtendedChar chars[]){
        for(int i=0; i<chars.length; i++){
            ExtendedChar echar = chars[i];
            // System glyphs take fn and all others take sfn. Fonts are set here, at measuring
            // time, so paint reuses them.
            if( echar.is_system )
                echar.setFont( fn, my_view.getHandler().getComponent() );
            else
                echar.setFont( sfn, my_view.getHandler().getComponent() );

            int a = echar.getAscent();
            int d = echar.getDescent();
			
            if( a > ascent )
                ascent = a;
            if( d > descent )
                descent = d;
		
            width += echar.getWidth();
        }
    }


    public void printSelected(String padding, OutputHandler o, boolean select){
	// When printing a selection, an element that is not in reverse video prints nothing. Otherwise
	// a peer, if present, prints in place of this element.
	if(select && !reverse_video)
	    return;
	else if( my_peer != null )
	    my_peer.printSelected(padding, o, select);
	else{
	    // Writes one line: padding, the opening tag from make_head, the raw text adata, then the
	    // closing tag.
	    o.println(padding + make_head() + adata + "</" + make_tag() + ">");
	}
    }

}
