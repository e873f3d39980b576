package mit.ai.nl.database;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import mit.ai.nl.core.Char;

/**
 * One writer's handwriting samples of one character in one set, read from the plain text file
 * homedir/INITIALS/HHHH_SET.txt, where HHHH is the character's hex code (Char.char2hex).
 * Each stroke is one line of x y pairs in screen coordinates (y down); a blank line ends a sample.
 */
public final class Dataset {
    /** The folder of the samples: one folder per writer, named by the writer's initials in capitals. */
    public static File homedir=new File("data");

    public final String initials;
    public final char character;
    public final int numStrokes;
    /** Samples as float[stroke][0 = x, 1 = y][point]. */
    private final Vector samples;

    /** Initials of all writers. */
    public static final String[] getUsers() {
        return getUsers(new String[0]);
    }

    /** Initials of all writers except the excluded ones, sorted. */
    public static final String[] getUsers(String[] excluded) {
        // list() returns null when homedir is not a readable folder; the loop guard then yields no
        // writers.
        String[] names=homedir.list();
        Vector users=new Vector();
        for (int i=0; names!=null && i<names.length; i++) {
            String n=names[i];
            // Only names already in capitals count as writers. Plain files and other folders are
            // skipped.
            if (n.equals(n.toUpperCase()) && new File(homedir, n).isDirectory()
                    && !Arrays.asList(excluded).contains(n)) {
                users.addElement(n);
            }
        }
        String[] result=new String[users.size()];
        users.copyInto(result);
        Arrays.sort(result);
        return result;
    }

    /** Loads a set; null where it does not exist or cannot be read. */
    public static final Dataset load(String initials, char c, int set) {
        // The set number goes into the file name in decimal.
        File f=new File(new File(homedir, initials), Char.char2hex(c)+"_"+set+".txt");
        if (!f.isFile()) {
            return null;
        }
        try {
            BufferedReader in=new BufferedReader(new FileReader(f));
            try {
                // finally closes the reader whether parsing succeeds or throws.
                return new Dataset(initials, c, in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Only read errors are caught here. A NumberFormatException from a bad number still
            // reaches the caller.
            return null;
        }
    }

    private Dataset(String initials, char c, BufferedReader in) throws IOException {
        this.initials=initials;
        this.character=c;
        samples=new Vector();
        Vector strokes=new Vector();
        for (String line=in.readLine(); ; line=in.readLine()) {
            // End of file and blank lines both close the sample in progress. Repeated blank lines
            // add no empty samples.
            if (line==null || line.trim().length()==0) {
                if (strokes.size()>0) {
                    float[][][] sample=new float[strokes.size()][][];
                    strokes.copyInto(sample);
                    samples.addElement(sample);
                    strokes.removeAllElements();
                }
                // End of file leaves the loop only after the last sample has been stored.
                if (line==null) {
                    break;
                }
                continue;
            }
            StringTokenizer st=new StringTokenizer(line);
            // An odd token count drops the last token. Example: 5 tokens give 2 points.
            int n=st.countTokens()/2;
            float[][] pts=new float[2][n];
            for (int i=0; i<n; i++) {
                pts[0][i]=Float.parseFloat(st.nextToken());
                pts[1][i]=Float.parseFloat(st.nextToken());
            }
            strokes.addElement(pts);
        }
        // Taken from the first sample only; 0 when the file held no samples.
        numStrokes=samples.size()==0 ? 0 : elementAt(0).length;
    }

    public final int size() {
        return samples.size();
    }

    /** Sample i as [stroke][0 = x, 1 = y][point]. */
    public final float[][][] elementAt(int i) {
        return (float[][][])samples.elementAt(i);
    }
}
