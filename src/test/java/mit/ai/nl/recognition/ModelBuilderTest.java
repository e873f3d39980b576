/*
 * Builds recognition models from a small copied dataset and checks that they classify strokes, and
 * checks that projecting a fitted Gaussian model agrees with fitting one to projected points. The
 * first test runs ModelBuilder's steps in sequence against a temporary data home. It then loads
 * the projection matrix and the reduced model lists those steps wrote, and picks the densest model
 * for each symbol of a sample expression.
 */
package mit.ai.nl.recognition;

import static org.junit.Assert.assertEquals;

import Jama.Matrix;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mit.ai.nl.core.EngineTest;
import mit.ai.nl.core.Stroke;
import mit.ai.nl.core.Util;
import mit.ai.nl.database.Dataset;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelBuilderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Two writers' 2, 3 and + copied to a temporary home; combineall's output step is left out. */
    @Test
    public void stepsBuildModelsThatRecognize() throws Exception {
        String[] sets = {"0032", "0033", "002b"};
        String[] writers = Dataset.getUsers();
        // homedir is static, so pointing it at the temporary root makes the builder read the
        // copied files and put its models folder there.
        Dataset.homedir = tmp.getRoot();
        for (int w = 0; w < writers.length; w++) {
            new File(tmp.getRoot(), writers[w]).mkdir();
            for (int c = 0; c < sets.length; c++) {
                String name = writers[w] + "/" + sets[c] + "_0.txt";
                Files.copy(new File("data", name).toPath(), new File(tmp.getRoot(), name).toPath());
            }
        }
        ModelBuilder.makeraw();
        ModelBuilder.makeproject();
        ModelBuilder.projectall();
        ModelBuilder.reduceall();
        File dir = new File(tmp.getRoot(), "models");
        Matrix proj = (Matrix) Util.readObject(new File(dir, "projection.ser"));
        List models = new ArrayList();
        for (int c = 0; c < sets.length; c++)
            models.addAll((List) Util.readObject(new File(dir, sets[c] + "_red.ser")));
        Stroke[] s = EngineTest.ink(EngineTest.TWO_PLUS_THREE);
        assertEquals('2', best(models, proj, new Stroke[] {s[0]}));
        assertEquals('+', best(models, proj, new Stroke[] {s[1], s[2]}));
        assertEquals('3', best(models, proj, new Stroke[] {s[3]}));
    }

    @Test
    public void projectedModelUsesItsNewCovariance() {
        Matrix[] x = new Matrix[5], px = new Matrix[5];
        double[][] v = {{1, 0, 2}, {0, 1, 1}, {2, 2, 0}, {1, 3, 1}, {0, 0, 0}};
        // The projection keeps the first coordinate and sums the other two: v[0] = (1, 0, 2)
        // becomes (1, 2) and v[1] becomes (0, 2).
        Matrix proj = new Matrix(new double[][] {{1, 0, 0}, {0, 1, 1}});
        for (int i = 0; i < v.length; i++) {
            x[i] = new Matrix(v[i], 3);
            px[i] = proj.times(x[i]);
        }
        GaussModel g = new GaussModel(x);
        // Density is evaluated once before projecting, so the check also covers a model that was
        // already used at three dimensions.
        g.density(x[0]);
        g.projectModel(proj);
        assertEquals(new GaussModel(px).density(px[1]), g.density(px[1]), 1e-12);
    }

    private static char best(List models, Matrix proj, Stroke[] s) {
        // Any nonnegative density beats -1; ties keep the earlier model, and an empty list yields
        // char 0. Each model gets the shared projection before processing the strokes.
        double top = -1;
        char c = 0;
        for (Iterator i = models.iterator(); i.hasNext();) {
            TestModel m = (TestModel) i.next();
            m.proj = proj;
            double d = m.density(m.process(s));
            if (d > top) {
                top = d;
                c = m.getChar();
            }
        }
        return c;
    }
}
