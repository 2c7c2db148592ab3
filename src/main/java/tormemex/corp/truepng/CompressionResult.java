/*
 * Holds one result row as ready-made strings; setValues replaces all four at once, and nothing
 * here parses or formats sizes.
 */
package tormemex.corp.truepng;

/**
 * One row of ResultAdapter: the sizes before and after, the saving and the output image.
 */
class CompressionResult {

	String originalSize, compressedSize, savedPercent, imagePath;

	void setValues(String originalSize, String compressedSize, String savedPercent, String imagePath) {
		this.originalSize = originalSize;
		this.compressedSize = compressedSize;
		this.savedPercent = savedPercent;
		this.imagePath = imagePath;
	}
}
