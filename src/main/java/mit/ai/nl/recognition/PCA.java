package mit.ai.nl.recognition;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

/**
 * Principle Components Analysis of multivariate data.
 * Given an arbitrary set of vectors, returns projection Matrix P_d
 * which maps multivariate points onto a dimension d to satisfy
 * certain criteria.
 *
 */
public final class PCA {

    public static final int NORMALIZED=0;
    public static final int UNNORMALIZED=1;

    private Matrix mean;
    private Matrix cov;
    private int numpoints;
    private int mode;

    ///////////////////////////////////

    /** Accumulate first stage of means. */
    final void present1(GaussModel[] samples) {
        // NORMALIZED counts each model once; the other mode weights each model by its point count.
        for (int i=0; i<samples.length; i++) {
            GaussModel sam=samples[i];
            if (mode==NORMALIZED) {
                mean.plusEquals(sam.mean);
                numpoints++;
            } else {
                mean.plusEquals(
                    sam.mean
                    .times(sam.numpoints));
                numpoints+=sam.numpoints;
            }
        }
    }

    final void fix() {
        // Calling this twice divides the mean again; with zero points it yields NaN.
        mean.timesEquals(1.0/numpoints);
    }

    /** Accumulate scatter about the overall mean. */
    final void present2(GaussModel[] samples) {
        for (int i=0; i<samples.length; i++) {
            //diff mean against overall mean
            GaussModel sam=samples[i];
            Matrix diffm=mean.minus(sam.mean);
            Matrix diff=diffm.times(diffm.transpose());
            diff.plusEquals(sam.cov);
            // The weights sum to 1 across all presented models only if pass 2 sees the same models
            // as pass 1.
            diff.timesEquals((mode==NORMALIZED?1.0/numpoints:1.0*sam.numpoints/numpoints));
            cov.plusEquals(diff);
        }
    }

    final Matrix getProjection(int dims) {
        //eigen decomposition of scatter Matrix
        int datadim=mean.getRowDimension();
        SingularValueDecomposition eigenstuff=
            new SingularValueDecomposition(cov);
        // For the symmetric scatter matrix, U holds the eigenvectors sorted by descending value.
        Matrix eigenv=eigenstuff.getU();
        //either way, vectors will be in descending order
        Matrix tokeep; // Matrix consisting of usable vectors
        // The first dims columns are the top components; dims must not exceed datadim.
        tokeep=eigenv.getMatrix(0, datadim-1, 0, dims-1);
        return tokeep.transpose(); //return value
    }

    /**
     * Construct PCA in UNNORMALIZED mode.
     * @param vectorlen the length of each vector.
     */
    PCA(int vectorlen) {
        this(vectorlen, UNNORMALIZED);
    }

    /** Construct PCA in the specified mode. */
    PCA(int vectorlen, int mode) {
        mean=new Matrix(vectorlen, 1);
        // vectorlen must equal the dimension of the presented model means.
        cov=new Matrix(vectorlen, vectorlen);
        numpoints=0;
        this.mode=mode;
    }
}
