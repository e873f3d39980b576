package mit.ai.nl.recognition;

import Jama.Matrix;

import java.io.Serializable;

import mit.ai.nl.core.Box;
import mit.ai.nl.core.Char;
import mit.ai.nl.core.Model;
import mit.ai.nl.core.Stroke;
import mit.ai.nl.core.Util;
import mit.ai.nl.database.Dataset;

/*
 * This code relies on one fundamental assumption: all strokes are ordered in terms of their y-position
 * This is correct in all of FormulaTagger's intended applications, as well as many others, but is
 * certainly not correct in general. It should not be difficult to alter TestModel so that strokes are
 * compared using a dynamic minimum matching, but until such alterations are made, TestModel should not
 * be used in situations where the order of several strokes in a character is not uniquely identifiable.
 */
public final class TestModel extends Model implements Serializable
{
	static final long serialVersionUID = 3944676799961672743L;
    int numStrokes;//the members proj, geoModel, and strokeModels make up the actual
    Matrix proj;//data members of this class. Everything else is either discarded
    GaussModel geoModel;//after the constructor is finished, or else is used for toString().
    GaussModel[] strokeModels;//Therefore, members don't need to be private.
    private static final int X = 0;
    private static final int Y = 1;
    private static final double OFFSET = 100;
    /**
     * Largest value dist() can return: each stroke term is OFFSET plus a GaussModel distance, and
     * -log(Double.MIN_VALUE) is about 744.4, so the bound is sqrt(2)*(100+744.4), about 1194.2.
     * dist() clamps to this value and returns it for differing stroke counts.
     */
    public static final double MAX_DIST = Math.sqrt((OFFSET-Math.log(Double.MIN_VALUE))*(OFFSET-Math.log(Double.MIN_VALUE))*2);//this is the maximum value
															//possible for the result of this.dist(model)
	private static final float DSCALE = 0.003f;
	private static final float FLIPTHRESHOLD = 0.37f;//change this to control how much a stroke must be angled to require flipping
	private static final int NUMPOINTS = 36;//only used by processStroke
	/**
	 * Layout of the feature vector: x coordinates at [0,36), y at [36,72), then dx at 72, dy at 73
	 * and aspect ratio at 74, giving 75 entries.
	 */
	private static final int DX_INDEX = NUMPOINTS*2;
	private static final int DY_INDEX = DX_INDEX+1;
	private static final int AR_INDEX = DY_INDEX+1;
	static final int FULL_DIMENSIONALITY = AR_INDEX+1;
	
	public final String toString()
	{
		return Char.getChar(chars[0]).description;
	}
	
	/**
	 * Rebuilds one point set per stroke from the model means, mapping back through proj when a
	 * projection is set. With several strokes, each one is rescaled and shifted using the geometry
	 * mean (one-stroke models have no geometry model).
	 */
	public final float[][][] meanChar()
	{
		float[][][] strokes = new float[numStrokes][][];
		for (int i = 0; i < numStrokes; i++)
		{
			float[][] pts = new float[2][NUMPOINTS];
			Matrix tmat = strokeModels[i].mean;
			if (proj!=null)
				tmat = proj.transpose().times(tmat);
			for (int j = 0; j < NUMPOINTS; j++)
			{
				pts[X][j] = (float)tmat.get(j,0);
				pts[Y][j] = (float)tmat.get(j+NUMPOINTS,0);
			}
			if (numStrokes > 1)
			{
				Matrix geoMat = geoModel.mean;
				// The geometry vector holds three values per stroke (x offset, y offset, length),
				// so stroke i reads entries 3i, 3i+1 and 3i+2.
				Stroke.scale(pts, (float)geoMat.get(3*i+2,0));
				Stroke.shift(pts, (float)-geoMat.get(3*i,0), (float)-geoMat.get(3*i+1,0));
			}
			strokes[i] = pts;
		}
		return strokes;
	}
	
	//Returns an upper bound on the Bhattacharyya distance between two probability distributions
	public static final double dist(TestModel fModel, TestModel sModel)
	{
		// Models with different stroke counts cannot be compared stroke by stroke, so they are
		// treated as maximally distant.
		if (fModel.numStrokes != sModel.numStrokes)
			return MAX_DIST;
		double dist = 0;
		for (int i = 0; i < fModel.numStrokes; i++)//compare strokes consistently (1st to 1st, 2nd to 2nd, etc.)
		{
			// Each per-stroke distance is shifted by OFFSET before squaring, so a negative
			// GaussModel distance still adds a positive amount.
			double tdist = OFFSET+fModel.strokeModels[i].dist(sModel.strokeModels[i]);
			dist += tdist*tdist;//HAS to be true Euclidean distance since that's what's minimized during clustering
			tdist = OFFSET+sModel.strokeModels[i].dist(fModel.strokeModels[i]);//for greater "legality" we should include incoming
			dist += tdist*tdist;//edges as well. geoModel is left out
		}
		return Math.min(MAX_DIST,Math.sqrt(dist));
	}
	
	public final boolean isSimilarTo(TestModel other, double threshold)
	{
		if (this.numStrokes != other.numStrokes)
			return false;
		else
		{
			for (int i = 0; i < numStrokes; i++)
			{
				if (strokeModels[i].dist(other.strokeModels[i]) > threshold)
					return false;
				else if (other.strokeModels[i].dist(strokeModels[i]) > threshold)
					return false;
			}
			return true;
		}
	}
	
	/*
	 * The parameter should be a Matrix[numStrokes+1], such as one produced by process(Stroke[]).
	 * Keep in mind that if the Strokes passed in aren't in order, density will be meaningless.
	 */
	public final double density(Object o)
	{
		// The caller must pass a Matrix[]; any other type throws ClassCastException. A wrong
		// length gives density 0.
		Matrix[] mats = (Matrix[])o;
		if (mats.length != numStrokes+1)
			return 0;
		double d = 1;
		for (int i = 0; i < numStrokes; i++)
		{
			d *= strokeModels[i].density(mats[i]);
		}
		if (numStrokes != 1)//if numStrokes == 1, geoModel will still be null
		{
			d *= geoModel.density(mats[mats.length-1]);
		}
		return d;
	}
	
	public final Object process(Stroke[] strokes)
	{
		// The last slot is kept for the geometry features; it stays null when there is only one
		// stroke.
		Matrix[] mats = new Matrix[strokes.length+1];
		float[][] sdat = new float[2][strokes.length];
		for (int i = 0; i < strokes.length; i++)
		{
			Matrix mat = (Matrix)strokes[i].getToken();
			// Features are cached on the stroke as its token, so a stroke that is processed again
			// skips resampling and projection.
			if (mat == null)
			{
				mat = processStroke(strokes[i]);
				if (proj != null)
					mat = proj.times(mat);
				strokes[i].setToken(mat);
			}
			mats[i] = mat;
		}
		if (strokes.length == 1)
			return mats;
		Box box = new Box(strokes);
		float hx = box.getLx();
		float hy = box.getLy();
		double[] yc = new double[strokes.length];
		for (int i = 0; i < strokes.length; i++)
		{
			float[][] pts = strokes[i].getPoints();
			int lastIndex = pts[X].length-1;
			boolean toFlip = toFlip(pts,strokes[i]);
			float dx = pts[X][toFlip? 0 : lastIndex]-hx;
			float dy = pts[Y][toFlip? 0 : lastIndex]-hy;
			// This is the sine of the angle from the box corner to the stroke end. It is 0 when
			// the end sits on the corner, to avoid dividing by zero.
			yc[i] = dx == 0 && dy == 0 ? 0 : (dy/Math.sqrt(dx*dx+dy*dy));
		}
		Stroke[] orderedStrokes = strokes.clone();
		// A clone of yc is sorted here, so the original yc is still unsorted for the next sort of
		// mats. Both arrays therefore get the same permutation.
		Util.quicksort(orderedStrokes,yc.clone());//strokes must be in same order as features
		Util.quicksort(mats, yc, 0, yc.length-1);//features must be in same order as strokes
		Matrix geoInfo = processGeo(orderedStrokes, box);
		mats[mats.length-1] = geoInfo;
		return mats;
	}
	
	private static final Matrix processGeo(Stroke[] strokes, Box box)
	{
		Matrix mat = new Matrix(3*strokes.length,1);
		float xc = box.getLx();
		float yc = box.getLy();
		float length = (float)Math.sqrt(box.getArea());
		for (int i = 0; i < strokes.length; i++)
		{
			mat.set(3*i,0,(strokes[i].getCentroidX()-xc)/length);
			mat.set(3*i+1,0,(strokes[i].getCentroidY()-yc)/length);
			mat.set(3*i+2,0,strokes[i].getLength()/length);
		}
		return mat;
	}
	
	private static final Matrix processStroke(Stroke s)
	{
		float[][] thePoints = s.getPoints();
		// Strokes are drawn in a consistent direction before shifting and resampling, so that
		// reversed pen motion yields the same features.
		if (toFlip(thePoints,s))
			Stroke.flip(thePoints);
		Stroke.shift(thePoints,s.getCentroidX(),s.getCentroidY());
		if (s.getLength() != 0)
			Stroke.scale(thePoints,1/s.getLength());//proportional
		float interval = Stroke.resample(thePoints, NUMPOINTS);
		double[] rep = new double[FULL_DIMENSIONALITY];
		for (int i = 0; i < NUMPOINTS; i++)
		{
			rep[i] = thePoints[X][i];
			rep[i+NUMPOINTS] = thePoints[Y][i];
		}
		rep[DX_INDEX] = DSCALE*getDerivative(thePoints[X], interval);
		rep[DY_INDEX] = DSCALE*getDerivative(thePoints[Y], interval);
		rep[AR_INDEX] = s.getAspectRatio();
		return new Matrix(rep, FULL_DIMENSIONALITY);
	}
	
	private static final boolean toFlip(float[][] points, Box b)
	{
		float[] xPoints = points[X];
		float[] yPoints = points[Y];
		int n = xPoints.length;
		float boxLength = (float)Math.sqrt(b.getHeight()*b.getHeight()+b.getWidth()*b.getWidth());
		float x = (xPoints[n-1]-xPoints[0])/boxLength;
		float y = (yPoints[n-1]-yPoints[0])/boxLength;
		boolean neg_x = x < 0;
		boolean neg_y = y < 0;
		x = neg_x ? -x : x;
		y = neg_y ? -y : y;
		boolean toFlip;
		// If both net displacements are under the threshold the stroke is left alone. If both are
		// over, the y sign decides. Otherwise the larger axis decides: a stroke whose end lies
		// left of its start, mainly horizontally, is flipped.
		if (x < FLIPTHRESHOLD && y < FLIPTHRESHOLD)
			toFlip = false;
		else if (x > FLIPTHRESHOLD && y > FLIPTHRESHOLD)
			toFlip = neg_y;
		else
			toFlip = x > y ? neg_x : neg_y;
		return toFlip;
	}
	
	private static final float getDerivative(float[] f, float interval)
	{
		// With no usable spacing, or a single point, no differences can be formed, so the result
		// is 0.
		if (interval <= 0 || f.length <= 1)
			return 0;
		int n = f.length;
		float q = 2*interval;
		float[] fn = new float[n];//new
		float[] fp = f;//previous; the second pass writes into f itself
		for (int j = 0; j < 2; j++)
		{
			// The first entry reuses the forward difference because it has no predecessor. After
			// the first swap, fn aliases the input array, so the second pass overwrites the
			// caller's coordinates.
			fn[0] = (fp[1]-fp[0])/interval;//special end condition
			for (int i = 1; i < n; i++)
			{
				fn[i] = (fp[i]-fp[i-1])/interval;
			}
			float[] temp = fp;
			fp = fn;
			fn = temp;
		}
		float dx = 0;
		for (int i = 0; i < n; i++)
		{
			dx += fp[i];//after the final swap, fp holds the second derivative
		}
		return dx;
	}
	
	/**
	 * Merges two models stroke by stroke. Both must have the same stroke count, and the second
	 * model's strokeModels must be at least that long.
	 */
	public TestModel(TestModel fTModel, TestModel sTModel)
	{
		this.proj = fTModel.proj;//This is technically incorrect if
		this.chars = fTModel.chars;//the two proj's are actually different,
		this.numStrokes = fTModel.numStrokes;//but if that assumption has already been made,
		this.strokeModels = new GaussModel[numStrokes];//doing this will save time and memory
		for (int i = 0; i < strokeModels.length; i++)
		{
			strokeModels[i] = new GaussModel(fTModel.strokeModels[i],sTModel.strokeModels[i]);
		}
		if (numStrokes > 1)
			geoModel = new GaussModel(fTModel.geoModel,sTModel.geoModel);
	}
	
	public TestModel(Dataset set, char[] combined)//all chars will be represented by this Dataset
	{
		System.out.print("Making model of "+set.initials+"'s "+Char.getChar(set.character)+"...");
		int n = set.size();
		chars = combined;//this assumes the Dataset's character matches Char.getChar(combined[0])
		numStrokes = set.numStrokes;
		strokeModels = new GaussModel[numStrokes];
		boolean[] toFlip = new boolean[numStrokes];
		for (int i = 0; i < numStrokes; i++)
		{
			int count = 0;
			for (int j = 0; j < n; j++)
			{
				float[][][] chr = set.elementAt(j);
				if (toFlip(chr[i],new Box(chr[i])))
				{
					count++;
				}
			}
			// A stroke position is flipped for every sample when more than half of the samples
			// would flip it.
			toFlip[i] = (double)count*1/n > 0.5;
		}
		if (numStrokes == 1)
		{
			Matrix[] singleMats = new Matrix[n];
			for (int i = 0; i < singleMats.length; i++) {
				float[][] rawpts = set.elementAt(i)[0];
				if (toFlip[0])
				{
					rawpts = Stroke.clonePoints(rawpts);
					Stroke.flip(rawpts);
				}
				singleMats[i] = (processStroke(new Stroke(rawpts)));
			}
			strokeModels[0] = new GaussModel(singleMats);
			geoModel = null;
		}
		else
		{
			Stroke[][] preds = new Stroke[numStrokes][n];
			Stroke[] currentChar = new Stroke[numStrokes];
			double[] yc = new double[numStrokes];
			for (int i = 0; i < n; i++)//getting correspondence between strokes
			{
				for (int j = 0; j < numStrokes; j++)
				{
					float[][] rawpts = set.elementAt(i)[j];
					if (toFlip[j])
					{
						rawpts = Stroke.clonePoints(rawpts);
						Stroke.flip(rawpts);
					}
					preds[j][i] = currentChar[j] = new Stroke(rawpts);
				}
				Box box = new Box(currentChar);
				float hx = box.getLx();
				float hy = box.getLy();
				for (int j = 0; j < numStrokes; j++)
				{
					int lastIndex = currentChar[j].getPointCount()-1;
					float dx = currentChar[j].getX(lastIndex)-hx;
					float dy = currentChar[j].getY(lastIndex)-hy;
					// The yc values are summed over all samples, so the stroke order comes from
					// the average end direction and is the same for every sample.
					yc[j] += dx == 0 && dy == 0 ? 0 : (dy/Math.sqrt(dx*dx+dy*dy));
				}
			}
			Util.quicksort(preds,yc);//individual strokes within each character are ordered by their yc
			Matrix[] geoMats = new Matrix[n];
			for (int i = 0; i < n; i++)
			{
				for (int j = 0; j < numStrokes; j++)
					currentChar[j] = preds[j][i];
				geoMats[i] = (processGeo(currentChar, new Box(currentChar)));
			}
			geoModel = new GaussModel(geoMats);
			for (int i = 0; i < numStrokes; i++)
			{
				for (int j = 0; j < n; j++)
				{
					Stroke pred = preds[i][j];
					// geoMats is reused as scratch space; geoModel was already built from it, so
					// overwriting the array here is only safe after that point.
					geoMats[j] = processStroke(pred);
				}
				strokeModels[i] = new GaussModel(geoMats);
			}
		}
		System.out.println("Done.");
	}
}
