package mit.ai.nl.recognition;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Models symbol as multivariate Gaussian in model space.
 * No mixtures of Gaussians.
 * Models support merging, projection and distance calculations.
 *
 * @see ModelBuilder
 */
public final class GaussModel implements Cloneable, Serializable {
    static final long serialVersionUID=-2336304670866354570L;

    /** Represent a multivariate gaussian over d-dimensional space. */
    //Covariance may not be invertible!!
    //But we have the covariance, so we can map it to a lower-dim.

    //How do we measure e.g. the distance between two models?
    //log-likelihood seems reasonable (LDA).

    static final private double MAXLOG=Math.log(Double.MAX_VALUE);
    int numpoints;      //accumulated from constituent models
    Matrix mean;        //column matrix
    Matrix cov;         //square matrix, retained from mixture

    //the scale of the gaussian, for efficiency
    //determined by the covariance matrix
    double scale;
    //inverse of covariance (for efficiency)
    //may not exist
    Matrix covinv;

    /**
     * Probability density at a sample point.
     * Determined my inverting covariance matrix, but this
     * value is cached to avoid unnecessary repeated calculation.
     * @param sample a d-dimensional Matrix of a sample
     */
    public final double density(Matrix sample) {
        //calculate raw
        if (covinv==null) {
            // The inverse is cached until projectModel changes cov; it throws when cov is singular.
            covinv=cov.inverse();
        }
        Matrix samplesubmean=sample.minus(mean);
        // Mahalanobis term: (x-mean)' * covinv * (x-mean) is a 1x1 matrix, so get(0,0) takes its
        // only entry.
        double arg=-0.5*
                   samplesubmean.transpose()
                   .times(covinv.times(samplesubmean)).get(0,0);
        // scale already holds the normalizing constant, so this is the full Gaussian density.
        return scale*Math.exp(arg);
    }

    /** Calculate 1/d root of density at a sample point.
      * Based on the assumption that we're using a collection of 1d strategies
      * and want to combine them into a d-dimensional join.
      * @param sample a d-dimensional Matrix containing a column
      */
    public final double pseudoDensity(Matrix sample) {return Math.pow(density(sample), 1.0/(mean.getRowDimension()));}

    /**
     * Negative log of this model's density at the other model's mean.
     * NOTE: This may not behave as expected.
     */
    public final double dist(GaussModel model) {
        // A density of zero gives positive infinity here, which is why callers clamp with 709.
        return -Math.log(density(model.mean));
    }

    /** Projects this model using the specified projection Matrix.
      * Needed for accurate distance measurement of projected models.
      */
    public final void projectModel(Matrix proj) {
        int dim=proj.getRowDimension();
        // Mean becomes dim x 1 where dim is the row count of proj; proj must have as many columns
        // as the old mean has rows.
        mean=proj.times(mean);
        // Covariance transforms as P*C*P'; e.g. a 15x75 projection turns a 75x75 cov into 15x15.
        cov=(proj.times(cov)).times(proj.transpose());
        covinv=null;
        // Normalizer for a dim-dimensional Gaussian, 1/((2pi)^(dim/2) * sqrt(det C)); a zero
        // determinant makes this infinite.
        scale=1/(Math.pow(2*Math.PI, ((double)dim)/2.0)*Math.sqrt(cov.det()));
    }

    private static final Matrix stabilize(Matrix m) {
        SingularValueDecomposition s=new SingularValueDecomposition(m);
        Matrix U=s.getU();
        Matrix S=s.getS();
        Matrix V=s.getV();

        //forces matrix to be inverable by removing zeros
        //note: should possibly be a relative measure
        double[] singulars=s.getSingularValues();
        // Floor is the d-th root of the smallest double, so the product of d floored singular
        // values stays above zero and the determinant cannot underflow to exactly zero.
        double min=Math.pow(Double.MIN_VALUE, 1.0/singulars.length);
        // Singular values come in descending order, so checking the last one covers them all.
        if (singulars[singulars.length-1] > min) {
            return m; //streamlined default case
        }

        for (int i=0; i<singulars.length; i++) {
            if (singulars[i]<min)
                S.set(i, i, min);
        }

        // Rebuilds U*S*V' with the small singular values raised to the floor.
        return U.times(S.times(V.transpose()));
    }

    private final void writeObject(ObjectOutputStream stream)
    throws IOException {
        // Field order here must match readObject exactly; covinv is not written and is rebuilt
        // lazily on the first density call.
        stream.writeObject(mean);
        stream.writeDouble(scale);
        stream.writeInt(numpoints);
        double[][] arrC=cov.getArray();
        // Only the side length and the lower triangle follow, d(d+1)/2 doubles, e.g. 120 for d=15.
        stream.writeInt(arrC.length);
        //covariance is symmetric, so only the lower triangle is written
        for (int i=0; i<arrC.length; i++) {
            for (int j=0; j<=i; j++) {
                stream.writeDouble(arrC[i][j]);
            }
        }
    }
    private final void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException {
        mean=(Matrix)stream.readObject();
        scale=stream.readDouble();
        numpoints=stream.readInt();
        int dimension; //length, eventually becomes mean.getRowDimension();
        dimension=stream.readInt();
        double[][] arrC=new double[dimension][dimension];
        for (int i=0; i<dimension; i++) {
            for (int j=0; j<=i; j++) {
                // Each value is written to both mirror positions, restoring the full symmetric
                // matrix.
                arrC[i][j] = arrC[j][i] =
                stream.readDouble();
            }
        }
        cov=new Matrix(arrC, dimension, dimension);
    }

    /**
     * Constructs a multivariate gaussian from a collection of samples.
     */
    public GaussModel(Matrix[] samples) {
        // Samples must be non-empty column matrices of equal height; an empty array fails at
        // samples[0].
        numpoints=samples.length;
        int dimension=samples[0].getRowDimension(); //dimensionality of sample space
        mean=new Matrix(dimension, 1);
        for (int i=0; i<samples.length; i++) {
            mean.plusEquals(samples[i]);
        }
        mean.timesEquals(1.0/(double)numpoints);
        //calculate covariance ignoring symmetry
        cov=new Matrix(dimension, dimension);
        for (int i=0; i<samples.length; i++) {
            Matrix diffm=samples[i].minus(mean);
            cov.plusEquals(diffm.times(diffm.transpose()));
        }
        // Divides by n, not n-1, so this is the maximum-likelihood covariance; one sample gives a
        // zero matrix and an infinite scale.
        cov.timesEquals(1.0/(double)numpoints);
        scale=1/(Math.pow(2*Math.PI, ((double)dimension)/2.0)*Math.sqrt(cov.det()));
    }

    /**
     * Constructs a multivariate gaussian from two different
     * multivariate gaussians.  Used for merging models.
     */
    public GaussModel(GaussModel model1, GaussModel model2) {
        int dimension=model1.mean.getRowDimension();
        numpoints=model1.numpoints+model2.numpoints;
        //calculate new mean
        double model1c=1.0*model1.numpoints/numpoints;
        // Weights by point count, so the result matches a model fitted to the pooled samples.
        double model2c=1.0*model2.numpoints/numpoints;
        double[][] tempMean=new double[dimension][1];
        double[][] mean1Array=model1.mean.getArray();
        double[][] mean2Array=model2.mean.getArray();
        for (int i=0; i<dimension; i++) {
            tempMean[i][0]=model1c*mean1Array[i][0]+
                           model2c*mean2Array[i][0];
        }
        mean=new Matrix(tempMean, dimension, 1);
        //calculate new covariance
        Matrix diffm=mean.minus(model1.mean);
        // Each part adds its own covariance plus the spread of its mean around the merged mean,
        // then is weighted; the sum is the pooled covariance.
        Matrix diff1=diffm.times(diffm.transpose());
        diff1.plusEquals(model1.cov);
        diff1.timesEquals(model1c);
        diffm=mean.minus(model2.mean);
        Matrix diff2=diffm.times(diffm.transpose());
        diff2.plusEquals(model2.cov);
        diff2.timesEquals(model2c);
        cov=diff1.plus(diff2);
        scale=1/(Math.pow(2*Math.PI, ((double)dimension)/2.0)*Math.sqrt(cov.det()));
    }
}
