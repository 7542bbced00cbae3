package cn.com.telmeza.solar.view.component;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Modified median-cut colour quantisation: the pixels, reduced to 5 bits a channel, are split
 * into boxes, each time cutting the most populous box at the median of its widest channel. The
 * boxes come back most populous first, each with the average colour of its pixels.
 */
public class MMCQ {

	private static final int SIGBITS = 5;

	private static final int SHIFT = 8 - SIGBITS;

	/**
	 * A colour box over the reduced channels, with the pixels (as reduced rgb triples) inside it.
	 */
	private static class VBox {
		final List<int[]> pixels;
		final int[] min = { 255, 255, 255 };
		final int[] max = { 0, 0, 0 };

		VBox(List<int[]> pixels) {
			this.pixels = pixels;
			for (int[] p : pixels) {
				for (int c = 0; c < 3; c++) {
					min[c] = Math.min(min[c], p[c]);
					max[c] = Math.max(max[c], p[c]);
				}
			}
		}

		int widestChannel() {
			int widest = 0;
			for (int c = 1; c < 3; c++) {
				if (max[c] - min[c] > max[widest] - min[widest]) {
					widest = c;
				}
			}
			return widest;
		}

		boolean splittable() {
			return pixels.size() > 1 && max[widestChannel()] > min[widestChannel()];
		}
	}

	/**
	 * A box in full 8-bit colour: the average colour of its pixels and how many there were.
	 */
	public static class DenormalizedVBox {
		private final int[] color;
		private final int count;

		DenormalizedVBox(int[] color, int count) {
			this.color = color;
			this.count = count;
		}

		public int[] getColor() {
			return color;
		}
	}

	/**
	 * The colour map: the boxes, most populous first.
	 */
	public static class CMap {
		private final List<DenormalizedVBox> boxes;

		CMap(List<DenormalizedVBox> boxes) {
			this.boxes = boxes;
		}

		public List<DenormalizedVBox> getBoxes() {
			return boxes;
		}
	}

	/**
	 * Quantises the image to at most maxColors boxes. Fully transparent pixels are skipped; an
	 * image with no visible pixel cannot be quantised.
	 */
	public static CMap computeMap(BufferedImage image, int maxColors) throws IOException {
		List<int[]> pixels = new ArrayList<int[]>();
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int argb = image.getRGB(x, y);
				if ((argb >>> 24) != 0) {
					pixels.add(new int[] { ((argb >> 16) & 0xFF) >> SHIFT, ((argb >> 8) & 0xFF) >> SHIFT, (argb & 0xFF) >> SHIFT });
				}
			}
		}
		if (pixels.isEmpty()) {
			throw new IOException("no visible pixel to quantise");
		}
		List<VBox> boxes = new ArrayList<VBox>();
		boxes.add(new VBox(pixels));
		while (boxes.size() < maxColors) {
			VBox largest = null;
			for (VBox box : boxes) {
				if (box.splittable() && (largest == null || box.pixels.size() > largest.pixels.size())) {
					largest = box;
				}
			}
			if (largest == null) {
				break;
			}
			final int channel = largest.widestChannel();
			List<int[]> sorted = new ArrayList<int[]>(largest.pixels);
			Collections.sort(sorted, new Comparator<int[]>() {
				@Override
				public int compare(int[] a, int[] b) {
					return a[channel] - b[channel];
				}
			});
			// Cut after the median value, keeping equal values together and both halves non-empty.
			int cut = sorted.size() / 2;
			int median = sorted.get(cut)[channel];
			while (cut < sorted.size() && sorted.get(cut)[channel] == median) {
				cut++;
			}
			if (cut == sorted.size()) {
				cut = sorted.size() / 2;
				while (cut > 0 && sorted.get(cut - 1)[channel] == median) {
					cut--;
				}
			}
			boxes.remove(largest);
			boxes.add(new VBox(new ArrayList<int[]>(sorted.subList(0, cut))));
			boxes.add(new VBox(new ArrayList<int[]>(sorted.subList(cut, sorted.size()))));
		}
		List<DenormalizedVBox> result = new ArrayList<DenormalizedVBox>();
		for (VBox box : boxes) {
			long[] sum = new long[3];
			for (int[] p : box.pixels) {
				for (int c = 0; c < 3; c++) {
					sum[c] += p[c];
				}
			}
			int[] color = new int[3];
			for (int c = 0; c < 3; c++) {
				// the centre of the reduced value, back in 8 bits
				color[c] = (int) Math.min(255, ((sum[c] * 2 + box.pixels.size()) << SHIFT) / (2 * box.pixels.size()));
			}
			result.add(new DenormalizedVBox(color, box.pixels.size()));
		}
		Collections.sort(result, new Comparator<DenormalizedVBox>() {
			@Override
			public int compare(DenormalizedVBox a, DenormalizedVBox b) {
				return b.count - a.count;
			}
		});
		return new CMap(result);
	}
}
