/*
 * Builds recognition models for each symbol group in charmap through a chain of stages that talk
 * only through serialized files in one directory, modeldir or experimentdir depending on
 * experiment. makeraw writes per-symbol lists of TestModels, makeproject fits a PCA projection
 * over all their stroke models, projectall applies it, reduceall merges near-identical models, and
 * combineall gathers the results, with the projection attached, into a single models.ser under
 * outputdir. Each stage reads the files the previous one wrote, so they must run in makeall's
 * order. projectexp and makeNEM are side routines that reuse the same model and PCA calls.
 */
package mit.ai.nl.recognition;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import mit.ai.nl.core.Char;
import mit.ai.nl.core.Util;
import mit.ai.nl.database.Dataset;

/** Build models from raw datasets. */
public final class ModelBuilder {
    /**
     * makelist loops j from 0 to sets inclusive, so this asks for set indices 0 through 22;
     * makeNEM instead loads only set 22.
     */
    private static final int MAXSETS=22;
    /**
     * Number of principal components kept: the projection has this many rows, so projected stroke
     * models become 15-dimensional.
     */
    private static final int PROJ_DIM=15;

    /**
     * reduceall merges a closest pair only while its TestModel.dist is at most this value; it is
     * public and mutable, so it can be tuned before a run.
     */
    public static double GOOD_MATCH=300.0;

    private static final File modeldir=new File(
        Dataset.homedir,"models"
    );
    private static final File experimentdir=new File(
        Dataset.homedir,"experiments"
    );
    private static final File outputdir=new File(
                                            "src/main/resources/mit/ai/nl/core/models");

    /**
     * Only used to derive trainset, which replaces allset when experiment is true.
     */
    private static final String[] testset={"KAM", "SCB", "RKT", "ACW",
                                           "LFP", "MDH", "OWO", "JES"
                                          };
    private static final String[] trainset=Dataset.getUsers(testset);
    private static final String[] allset=Dataset.getUsers();

    //Defaults to full run.
    public static boolean experiment=false;

    ///////////////////////////
    private static final char[][] charmap= {
        {'0'}, {'1'}, {'2'}, {'3'}, {'4'},
        {'5'}, {'6'}, {'7'}, {'8'}, {'9'},
        {'\u2212', '\u2015', '\u0305', '\u0363', '\u0332'},
        {'+'}, {'='}, {'<'}, {'>'},
        {'\u2264'}, {'\u2265'}, {'\u00B1'}, {'~', '\u0303', '\u0360'},
        {'a'}, {'b'}, {'c'}, {'i'}, {'j'}, {'k'},
        {'x'}, {'y'}, {'z'}, {'t'}, {'N'}, {'d'},
        {'e'}, {'f'}, {'g'}, {'h'}, {'m'},
        {'n'}, {'p'}, {'q'}, {'r'}, {'s'}, {'u'},
        {'v', '\u030C', '\u0364'}, {'w'},
        {'('}, {')'}, {Char.tex2char("\\Gamma")},
        {Char.tex2char("\\Delta")},
        {Char.tex2char("\\Lambda"), '\u0302', '\u0362'},
        {Char.tex2char("\\Sigma"), Char.tex2char("\\sum")},
        {Char.tex2char("\\alpha")}, {Char.tex2char("\\beta")},
        {Char.tex2char("\\gamma")}, {Char.tex2char("\\delta")},
        {Char.tex2char("\\epsilon")},{Char.tex2char("\\pi")},
        {Char.tex2char("\\sigma")}, {'\u0345'},
        {Char.tex2char("\\infty")}, {Char.tex2char("\\sqrt")}
    };

    ////////////////////////////////////
    public static final void makeall() {
        // Order matters: each call reads the *_raw, projection, pro or red files produced by the
        // calls above it.
        makeraw();
        makeproject();
        projectall();
        reduceall();
        combineall();
    }

    public static final void makeraw() {
        String[] users=experiment?trainset:allset;
        File dir=experiment?experimentdir:modeldir;
        // The directory must exist before the writes below and before getFiles lists it in later
        // stages.
        dir.mkdirs();
        for (int i=0; i<charmap.length; i++) {
            File out=new File(dir, Char.char2hex(charmap[i][0])+"_raw.ser");
            // An existing raw file is kept as is, so a rerun only builds missing symbols; deleting
            // a file forces a rebuild.
            if (!out.exists()) {
                List raw=makelist(users, MAXSETS, charmap[i]);
                // A symbol with no datasets gets no file at all, so every later stage silently
                // leaves it out.
                if (raw.size()==0) {continue;}
                if (!Util.writeObject(out, raw)) {
                    System.out.println("Failed to write file "+out);
                }
            }
        }
    }

    public static final void makeproject() {
        String[] users=experiment?trainset:allset;
        File dir=experiment?experimentdir:modeldir;
        //make a projection Matrix out of this data
        //don't normalize
        PCA p=new PCA(TestModel.FULL_DIMENSIONALITY, PCA.UNNORMALIZED);
        System.out.println("Working on pass 1 of 2");
        // The raw files are read once per pass instead of being held in memory between passes.
        File[] raw=getFiles(dir, "raw.ser");
        for (int i=0; i<raw.length; i++) {
            List rawlist=(List)Util.readObject(raw[i]);
            Iterator iter=rawlist.iterator();
            while (iter.hasNext()) {
                TestModel tm=(TestModel)iter.next();
                p.present1(tm.strokeModels);
            }
        }
        // fix divides the accumulated mean by the point count; it must come between the passes
        // because present2 measures scatter about the finished mean.
        p.fix();
        System.out.println("Working on pass 2 of 2");
        for (int i=0; i<raw.length; i++) {
            List rawlist=(List)Util.readObject(raw[i]);
            Iterator iter=rawlist.iterator();
            while (iter.hasNext()) {
                TestModel tm=(TestModel)iter.next();
                p.present2(tm.strokeModels);
            }
        }
        // Takes the first PROJ_DIM left singular vectors of the scatter matrix, transposed, giving
        // a PROJ_DIM by FULL_DIMENSIONALITY matrix.
        Matrix projection=p.getProjection(PROJ_DIM);
        if (!Util.writeObject(
                    new File(dir, "projection.ser"),
                    projection
                )) {
            System.out.println("Failed to write projection Matrix");
        }
    }

    public static final void projectall() {
        String[] users=experiment?trainset:allset;
        File dir=experiment?experimentdir:modeldir;

        //load projection Matrix
        Matrix projection=(Matrix)Util.readObject(new File(dir, "projection.ser"));
        //iterate through raw testsets, projecting and re-writing
        File[] raw=getFiles(dir, "raw.ser");
        for (int i=0; i<raw.length; i++) {
            List rawlist=(List)Util.readObject(raw[i]);
            Iterator iter=rawlist.iterator();
            while (iter.hasNext()) {
                TestModel tm=(TestModel)iter.next();
                for (int j=0; j<tm.strokeModels.length; j++) {
                    // projectModel replaces mean and covariance, drops the cached inverse and
                    // recomputes the scale for the new dimension.
                    tm.strokeModels[j].projectModel(projection);//accurately projects value
                }
            }
            // The new name keeps the first five characters of the raw file's name, so it stays
            // paired with that symbol only if that prefix is five characters long.
            String out=raw[i].getName().substring(0,5)+"pro.ser";
            if (!Util.writeObject(new File(dir, out), rawlist)) {
                System.out.println("Failed to write file "+out);
            }
        }
    }

    //writes distances between single-stroke models of the same file, then sampled distances across files
    public static final void projectexp(String inString,
                                        String outString, String sampleString) throws IOException {
        String[] users=experiment?trainset:allset;
        File dir=experiment?experimentdir:modeldir;

        // Files are chosen by name suffix, so inString selects the stage to study, such as raw.ser
        // or pro.ser.
        File[] raw=getFiles(dir, inString);
        Writer w=new BufferedWriter(new FileWriter(new File(dir, outString)));
        for (int i=0; i<raw.length; i++) {
            List rawlist=(List)Util.readObject(raw[i]);
            //calc distances etc
            for (int j=0; j<rawlist.size(); j++) {
                for (int k=j+1; k<rawlist.size(); k++) {
                    TestModel first=(TestModel)rawlist.get(j);
                    TestModel second=(TestModel)rawlist.get(k);
                    if (first.numStrokes==1 && second.numStrokes==1) {
                        GaussModel aa=first.strokeModels[0];
                        GaussModel bb=second.strokeModels[0];
                        // dist is the negative log of a density; if that density underflows to
                        // zero the value is infinite, so it is capped at 709, just under the
                        // natural log of Double.MAX_VALUE.
                        double distAB=Math.min(aa.dist(bb), 709.0);
                        double distBA=Math.min(bb.dist(aa), 709.0);
                        w.write(distAB+"\t"+distBA+"\n");
                    }
                }
            }
        }
        w.close();

        w=new BufferedWriter(new FileWriter(new File(dir, sampleString)));
        int sampleCount=0;
        // Each round picks two distinct files and tries 22 random pairs, writing and counting only
        // single-stroke pairs, until 6000 lines exist; the inner while needs at least two files to
        // find filL different from filR.
        while (sampleCount<6000) {
            //dist to a random model under filL and filR
            int filR=Util.randomInt(0, raw.length-1);
            int filL=Util.randomInt(0, raw.length-1);
            while (filL==filR) {
                filL=Util.randomInt(0, raw.length-1);
            }
            List rawR=(List)Util.readObject(raw[filR]);
            List rawL=(List)Util.readObject(raw[filL]);
            int sampled=0;
            for (int i=0; sampled<50 && i<22; i++) {
                int modR=Util.randomInt(0, rawR.size()-1);
                int modL=Util.randomInt(0, rawL.size()-1);
                TestModel modelR=(TestModel)rawR.get(modR);
                TestModel modelL=(TestModel)rawL.get(modL);
                if (modelR.numStrokes==1 && modelL.numStrokes==1) {
                    GaussModel aa=modelR.strokeModels[0];
                    GaussModel bb=modelL.strokeModels[0];
                    double distAB=Math.min(aa.dist(bb), 709.0);
                    double distBA=Math.min(bb.dist(aa), 709.0);
                    w.write(distAB+"\t"+distBA+"\n");
                    sampled++;
                    sampleCount++;
                }
            }
        }
        w.close();
    }

    public static final void reduceall() {
        String[] users=experiment?trainset:allset;
        File dir=experiment?experimentdir:modeldir;
        File[] pro=getFiles(dir, "pro.ser");
        for (int i=0; i<pro.length; i++) {
            List prolist=(List)Util.readObject(pro[i]);
            int initSize=prolist.size();
            //remove the closest neighbour, and coalesce
            //probably won't work the same for diff chars
            boolean done=false;
            // Greedy merging: every pass scans all pairs, keeps the closest, and merges it, so the
            // list shrinks by one each pass.
            while (!done) {
                //loop, picking out smallest
                TestModel closestFirst=null, closestSecond=null;
                int cr=0,dr=0;
                double distance=Double.POSITIVE_INFINITY;
                for (int k=0; k<prolist.size(); k++) {
                    for (int kk=k+1; kk<prolist.size(); kk++) {
                        TestModel first=(TestModel)prolist.get(k);
                        TestModel second=(TestModel)prolist.get(kk);
                        double dis=TestModel.dist(first, second);
                        if (dis<distance) {
                            distance=dis;
                            cr=k;
                            dr=kk;
                        }
                    }
                }
                closestFirst=(TestModel)prolist.get(cr);
                closestSecond=(TestModel)prolist.get(dr);
                // With one model the pair loop never runs and cr and dr stay 0, so the check on
                // size comes first in effect; otherwise it stops when even the best pair is
                // farther apart than GOOD_MATCH.
                if (prolist.size()==1 || distance>GOOD_MATCH) {
                    done=true;
                } else {
                    // A merge of models with different stroke counts is only reported, not
                    // prevented.
                    if (closestFirst.numStrokes!=closestSecond.numStrokes) {
                        System.out.println("Woah!");
                        System.out.println(distance);
                    }
                    // dr is always greater than cr, so removing dr first keeps cr valid; e.g. with
                    // three models and closest pair (0,2) at 120, index 2 then 0 are removed and
                    // the merged model goes in at 0, leaving two.
                    prolist.remove(dr);
                    prolist.remove(cr);
                    prolist.add(cr, new TestModel(closestFirst, closestSecond));
                }
            }
            // Every model in one file shares the same symbol, so the first one's description
            // stands for the file.
            String descrip=((TestModel)prolist.get(0)).toString();
            System.out.println("Reduced "+descrip+
                               " from "+initSize+" to "+prolist.size());
            String out=pro[i].getName().substring(0, 5)+"red.ser";
            if (!Util.writeObject(new File(dir, out), prolist)) {
                System.out.println("Failed to write file "+out);
            }
        }
    }

    /**
     * All reduced models of every symbol go into one array, written to outputdir rather than the
     * working directory.
     */
    public static final void combineall() {
        String[] users=experiment?trainset:allset;
        File dir=experiment?experimentdir:modeldir;
        File[] red=getFiles(dir, "red.ser");
        List allprunemodels=new ArrayList(200);
        for (int i=0; i<red.length; i++) {
            allprunemodels.addAll((List)Util.readObject(red[i]));
        }
        TestModel[] world=new TestModel[allprunemodels.size()];
        allprunemodels.toArray(world);
        // Drops the list so only the array keeps the models.
        allprunemodels=null;
        Matrix proj=(Matrix)Util.readObject(
                        new File(dir, "projection.ser"));
        for (int i=0; i<world.length; i++) {
            // Each model carries the projection so input can be mapped into the same
            // 15-dimensional space as its stored strokes.
            world[i].proj=proj;
        }
        System.out.print("Writing "+world.length+" models to disk...");
        System.out.println(Util.writeObject(new File(outputdir, "models.ser"), world)?"Done.":"Failed.");
    }

    ///////////////////////////////////////////////////

    public static final List makelist(String[] users, int sets, char[] letter) {
        // Datasets are looked up by the group's first character only, but the whole group is
        // passed to each TestModel.
        List rawlist=new ArrayList();
        for (int i=0; i<users.length; i++) {
            for (int j=0; j<=sets; j++) {
                Dataset d=Dataset.load(users[i], letter[0], j);
                // A null dataset means that user and set do not exist and is skipped, so the list
                // may be empty.
                if (d!=null) {
                    rawlist.add(new TestModel(d, letter));
                }
            }
        }
        return rawlist;
    }

    private static final File[] getFiles(File dir, String end) {
        // If dir does not exist, list returns null and the length access below throws.
        String[] filenames=dir.list();
        List namelist=new ArrayList(filenames.length);
        for (int jj=0; jj<filenames.length; jj++) {
            // Plain suffix match, so "raw.ser" matches every *_raw.ser file; the order of results
            // follows File.list and is not sorted.
            if (filenames[jj].endsWith(end)) {
                namelist.add(new File(dir, filenames[jj]));
            }
        }
        File[] rawnames=new File[namelist.size()];
        namelist.toArray(rawnames);
        return rawnames;
    }

    //temp debugging stuff

    public static final void makeNEM() {
        // Works entirely in memory for one user's set 22: one model per symbol, its own PCA
        // projection, projection applied in place, then written without reduction.
        List rawlist=new ArrayList(60);
        for (int i=0; i<charmap.length; i++) {
            Dataset d=Dataset.load("NEM", charmap[i][0], MAXSETS);
            if (d!=null) {
                rawlist.add(new TestModel(d, charmap[i]));
            }
        }
        TestModel[] world=new TestModel[rawlist.size()];
        rawlist.toArray(world);
        //make a projection Matrix out of this data
        //don't normalize
        PCA p=new PCA(TestModel.FULL_DIMENSIONALITY, PCA.UNNORMALIZED);
        System.out.println("Working on pass 1 of 2");
        for (int i=0; i<world.length; i++) {
            p.present1(world[i].strokeModels);
        }
        p.fix();
        System.out.println("Working on pass 2 of 2");
        for (int i=0; i<world.length; i++) {
            p.present2(world[i].strokeModels);
        }
        Matrix projection=p.getProjection(PROJ_DIM);
        for (int i=0; i<world.length; i++) {
            TestModel tm=world[i];
            tm.proj=projection;
            for (int j=0; j<tm.strokeModels.length; j++) {
                tm.strokeModels[j].projectModel(projection);
            }
        }
        Util.writeObject(new File(outputdir, "NEMmodels.ser"), world);
    }
}
