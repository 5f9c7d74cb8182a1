package ch.welsabex.inf.performance.ct.model.operations.math;

import java.util.Arrays;

/**
 * 
 *  The FFT requires the data length to be a power of 2.
 *  
*/
public final class Convolution {

      // compute the FFT of x[], assuming its length is a power of 2
      private static Complex[] fft(Complex[] x) {
          int N = x.length;

          // base case
          if (N == 1) return new Complex[] { x[0] };

          // radix 2 Cooley-Tukey FFT
          if (N % 2 != 0) { throw new RuntimeException("Power-of-2 data length is required"); }

          // fft of even terms
          Complex[] even = new Complex[N/2];
          for (int k = 0; k < N/2; k++) even[k] = x[2*k];
          Complex[] q = fft(even);

          // fft of odd terms
          Complex[] r = even;
          for (int k = 0; k < N/2; k++) r[k] = x[2*k + 1];
          r = fft(r);

          // combine
          Complex[] y = new Complex[N];
          for (int k = 0; k < N/2; k++) {
              // Twiddle factor e^(-2*pi*i*k/N). Each butterfly fills both y[k] and y[k+N/2] from
              // the same q[k] and r[k].
              double kth = -2 * k * Math.PI / N;
              Complex wk = new Complex(Math.cos(kth), Math.sin(kth));
              y[k]       = q[k].plus(wk.times(r[k]));
              y[k + N/2] = q[k].minus(wk.times(r[k]));
          }
          return y;
      }


      // compute the inverse FFT of x[], assuming its length is a power of 2
      private static Complex[] ifft(Complex[] x) {
          int N = x.length;

          // check that length is power of 2
          if (N % 2 != 0) { throw new RuntimeException("Power-of-2 data length is required"); }

          // take conjugate
          Complex[] y = new Complex[N];
          for (int i = 0; i < N; i++)
              y[i] = x[i].conjugate();

          // compute forward FFT
          y = fft(y);

          // take conjugate again
          for (int i = 0; i < N; i++)
              y[i] = y[i].conjugate();

          // divide by N
          for (int i = 0; i < N; i++)
              y[i] = y[i].times(1.0 / N);
          
          
          

          return y;

      }

      // compute the circular convolution of x and y
      public static double[] cconvolve(double [] x, double [] y) {
    	  
    	  Complex [] x1 = new Complex [x.length];
    	  Complex [] y1 = new Complex [y.length];
    	  
    	  for(int i=0;i<x.length;i++)
    		  x1[i] = new Complex(x[i]);
    	  for(int i=0;i<y.length;i++)
    		  y1[i] = new Complex(y[i]);
    	  
    	  Complex [] complexResult = cconvolve(x1,y1);
    	  
    	  double [] realResult = new double[complexResult.length];
    	  for(int i=0;i<complexResult.length;i++)
    	  {
    		  // The convolution of real inputs is real, so its real part is kept, sign and all.
    		  realResult[i] = complexResult[i].re();
    	  }
    	  return realResult;
      }

      // compute the circular convolution of x and y, normalized by the power of the inputs
      public static Complex[] cconvolve(Complex[] x, Complex[] y) {

          // pad x and y with 0s so that they have the same power-of-2 length
          int n = Math.max(x.length,y.length);
          // This rounds the longer length up to a power of 2, for example n=200 gives m=8 and
          // N=256.
          int m = (int)Math.ceil(Math.log(n)/Math.log(2));
          int N = (int)Math.pow(2, m);
          
          double normalizationFactor = N/(x.length*y.length);
          
          // copyOf fills the tail with nulls, so the loop below has to replace them with zeros
          // before the FFT.
          Complex [] x1 = Arrays.copyOf(x, N);
          for(int i=x.length ; i<N ; i++)
        	  x1[i] = new Complex(0);
          
          Complex [] y1 = Arrays.copyOf(y, N);
          for(int i=y.length ; i<N ; i++)
        	  y1[i] = new Complex(0);
          
          // The padded x input is printed to standard error on every call.
          System.err.println( Arrays.toString(x1));
          
          Complex [] a = fft(x1);
          Complex [] b = fft(y1);
          
          double power1 = 0;
          double power2 = 0;
          Complex [] c = new Complex[N];
          for(int i=0;i<N;i++)
          {
        	  c[i] = (a[i].times(b[i]));
        	  // These sum |x_i|^2 and |y_i|^2 over the padded inputs, and the zero padding adds
        	  // nothing.
        	  power1+=x1[i].times(x1[i]).abs();
        	  power2+=y1[i].times(y1[i]).abs();
          }
          
          Complex [] result = ifft(c);
          
          // The result is scaled by 1/sqrt(power1*power2). An all-zero input gives infinite
          // scaling and NaN entries.
          for(int i=0;i<N;i++)        	  
        	  result[i] = result[i].times(1.0/Math.sqrt(power1*power2));

          return result;
      }

      // compute the linear convolution of x and y
      public static Complex[] convolve(Complex[] x, Complex[] y) {
          // Doubling each input with zeros keeps circular wrap-around from overlapping. For
          // lengths 128 and 256, the doubled lengths 256 and 512 give N=512.
          Complex[] a = new Complex[2*x.length];
          for (int i = 0;        i <   x.length; i++) a[i] = x[i];
          for (int i = x.length; i < 2*x.length; i++) a[i] = new Complex(0);

          Complex[] b = new Complex[2*y.length];
          for (int i = 0;        i <   y.length; i++) b[i] = y[i];
          for (int i = y.length; i < 2*y.length; i++) b[i] = new Complex(0);

          return cconvolve(a, b);
      }

      // compute the linear convolution of x and y
      public static double[] convolve(double[] x, double[] y) {
    	  
    	  Complex [] x1 = new Complex [x.length];
    	  Complex [] y1 = new Complex [y.length];
    	  
    	  for(int i=0;i<x.length;i++)
    		  x1[i] = new Complex(x[i]);
    	  for(int i=0;i<y.length;i++)
    		  y1[i] = new Complex(y[i]);
    	  
    	  Complex [] complexResult = convolve(x1,y1);
    	  
    	  double [] realResult = new double[complexResult.length];
    	  for(int i=0;i<complexResult.length;i++)
    	  {
    		  realResult[i] = complexResult[i].re();
    	  }
    	  return realResult;
      }


   
      // display an array of Complex numbers to standard output
      public static void show(Complex[] x, String title) {
          System.out.println(title);
          System.out.println("-------------------");
          for (int i = 0; i < x.length; i++) {
              System.out.println(i + ": " + x[i]);
          }
          System.out.println();
      }

      // display an array of doubles to standard output
      public static void show(double[] x, String title) {
          System.out.println(title);
          System.out.println("-------------------");
          for (int i = 0; i < x.length; i++) {
              System.out.println(i + ": " + x[i]);
          }
          System.out.println();
      }
      
      
      /**
       * This is a demo on inputs of unequal length, 128 and 256, printed to standard output.
       */
      public static void main(String[] args) {

    	  int N = 128;
    	  double[] x1 = new double[N];
    	  double[] x2 = new double[N * 2];

          // original data
          for (int i = 0; i < N; i++) x1[i] = Math.sin((0.5 * i) / (64.0) * Math.PI);
          for(int i=0;i<N*2;i++) x2[i] = Math.sin((i) / (128.0) * Math.PI);
          show(x1, "x");


          // circular convolution of x1 and x2
          double [] c = cconvolve(x1, x2);
          show(c, "c = cconvolve(x, x)");

          // linear convolution of x1 and x2
          double [] d = convolve(x1, x2);
          show(d, "d = convolve(x, x)");
      }
}
