/*
 * libCompress: recompresses a PNG losslessly. The pixels, bit depth, colour type, palette,
 * transparency and colour space (gAMA, cHRM, sRGB, iCCP) are kept; the image data is written again
 * at zlib's best level with every row filter tried. Other ancillary chunks are dropped.
 */
#include <jni.h>
#include <png.h>
#include <stdio.h>
#include <zlib.h>

/* Returns 0 on success, non-zero when the source can't be read or the destination written. */
static int recompress(const char *source, const char *destination)
{
	FILE *in = fopen(source, "rb");
	if (!in)
		return 1;
	png_structp read = png_create_read_struct(PNG_LIBPNG_VER_STRING, NULL, NULL, NULL);
	png_infop info = png_create_info_struct(read);
	if (setjmp(png_jmpbuf(read))) {
		png_destroy_read_struct(&read, &info, NULL);
		fclose(in);
		return 2;
	}
	png_init_io(read, in);
	png_read_png(read, info, PNG_TRANSFORM_IDENTITY, NULL);
	fclose(in);

	png_uint_32 width, height;
	int depth, colour, interlace, compression, filter;
	png_get_IHDR(read, info, &width, &height, &depth, &colour, &interlace, &compression, &filter);

	FILE *out = fopen(destination, "wb");
	if (!out) {
		png_destroy_read_struct(&read, &info, NULL);
		return 3;
	}
	png_structp write = png_create_write_struct(PNG_LIBPNG_VER_STRING, NULL, NULL, NULL);
	png_infop winfo = png_create_info_struct(write);
	if (setjmp(png_jmpbuf(write))) {
		png_destroy_write_struct(&write, &winfo);
		png_destroy_read_struct(&read, &info, NULL);
		fclose(out);
		remove(destination);
		return 4;
	}
	png_init_io(write, out);
	png_set_compression_level(write, Z_BEST_COMPRESSION);
	png_set_filter(write, PNG_FILTER_TYPE_BASE, PNG_ALL_FILTERS);
	png_set_IHDR(write, winfo, width, height, depth, colour, PNG_INTERLACE_NONE,
			PNG_COMPRESSION_TYPE_DEFAULT, PNG_FILTER_TYPE_DEFAULT);

	png_colorp palette;
	int palette_size;
	if (png_get_PLTE(read, info, &palette, &palette_size))
		png_set_PLTE(write, winfo, palette, palette_size);
	png_bytep trans;
	int trans_count;
	png_color_16p trans_colour;
	if (png_get_tRNS(read, info, &trans, &trans_count, &trans_colour))
		png_set_tRNS(write, winfo, trans, trans_count, trans_colour);

	double gamma, wx, wy, rx, ry, gx, gy, bx, by;
	if (png_get_gAMA(read, info, &gamma))
		png_set_gAMA(write, winfo, gamma);
	if (png_get_cHRM(read, info, &wx, &wy, &rx, &ry, &gx, &gy, &bx, &by))
		png_set_cHRM(write, winfo, wx, wy, rx, ry, gx, gy, bx, by);
	int intent;
	if (png_get_sRGB(read, info, &intent))
		png_set_sRGB(write, winfo, intent);
	png_charp profile_name;
	int profile_compression;
	png_bytep profile;
	png_uint_32 profile_length;
	if (png_get_iCCP(read, info, &profile_name, &profile_compression, &profile, &profile_length))
		png_set_iCCP(write, winfo, profile_name, profile_compression, profile, profile_length);

	png_set_rows(write, winfo, png_get_rows(read, info));
	png_write_png(write, winfo, PNG_TRANSFORM_IDENTITY, NULL);
	fclose(out);
	png_destroy_write_struct(&write, &winfo);
	png_destroy_read_struct(&read, &info, NULL);
	return 0;
}

JNIEXPORT jint JNICALL Java_tormemex_corp_truepng_MainActivity_compress(JNIEnv *env, jobject self,
		jstring source, jstring destination)
{
	const char *src = (*env)->GetStringUTFChars(env, source, NULL);
	const char *dst = (*env)->GetStringUTFChars(env, destination, NULL);
	int result = recompress(src, dst);
	(*env)->ReleaseStringUTFChars(env, source, src);
	(*env)->ReleaseStringUTFChars(env, destination, dst);
	return result;
}
