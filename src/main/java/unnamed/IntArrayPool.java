/*
 * Adapter for int[] arrays in an ArrayPool; 4 bytes per element lets the pool count sizes in
 * bytes.
 */
package unnamed;

public final class IntArrayPool implements ArrayPool<int[]> {
  @Override
  public int getLength(int[] data) {
    return data.length;
  }

  @Override
  public int[] newArray(int length) {
    return new int[length];
  }

  @Override
  public int getElementSizeInBytes() {
    return 4;
  }

  @Override
  public String getTag() {
    return "IntegerArrayPool";
  }
}
