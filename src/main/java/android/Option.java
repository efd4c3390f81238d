/*
 * A named, typed option whose identity is only its key string: equals and hashCode compare keys
 * alone, so two options with the same key but different defaults or updaters are equal. update
 * feeds a value into a MessageDigest through the option's Updater and passes the key as bytes.
 * Those bytes are encoded with Glide's Key.CHARSET and cached on first use. The factory methods
 * differ only in whether they take a default and a custom updater; without an updater, the shared
 * empty updater adds nothing to the digest.
 */
package android;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class Option<T> {
   public static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
      public void update(@NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
      }
   };
   public final T defaultValue;
   public final String key;
   public final Updater<T> updater;
   /**
    * Volatile so other threads see the cached array once it is set. Two threads may both encode it
    * on first use, which only produces equal arrays.
    */
   public volatile byte[] keyBytes;

   public Option(@NonNull String key, @Nullable T defaultValue, @NonNull Updater<T> updater) {
      // A null or empty key, or a null updater, throws here.
      this.key = Preconditions.checkNotEmpty(key);
      this.defaultValue = defaultValue;
      this.updater = Preconditions.checkNotNull(updater);
   }

   @NonNull
   public static <T> Option<T> createKeyWithUpdater(@NonNull String key, @NonNull Updater<T> updater) {
      return new Option<T>(key, null, updater);
   }

   @NonNull
   public static <T> Option<T> createKeyWithDefaultAndUpdater(@NonNull String key, @Nullable T defaultValue, @NonNull Updater<T> updater) {
      return new Option<T>(key, defaultValue, updater);
   }

   @SuppressWarnings("unchecked")
   @NonNull
   public static <T> Updater<T> emptyUpdater() {
      // One untyped instance serves every T; the cast holds because the updater never touches the
      // value.
      return (Updater<T>) EMPTY_UPDATER;
   }

   @NonNull
   private byte[] getKeyBytes() {
      if (this.keyBytes == null) {
         this.keyBytes = this.key.getBytes(Key.CHARSET);
      }

      return this.keyBytes;
   }

   @NonNull
   public static <T> Option<T> createKey(@NonNull String key) {
      return new Option<T>(key, null, Option.<T>emptyUpdater());
   }

   @NonNull
   public static <T> Option<T> createKeyWithDefault(@NonNull String key, @NonNull T defaultValue) {
      return new Option<T>(key, defaultValue, Option.<T>emptyUpdater());
   }

   @Nullable
   public T getDefaultValue() {
      return this.defaultValue;
   }

   public boolean equals(Object o) {
      if (o instanceof Option) {
         Option other = (Option)o;
         return this.key.equals(other.key);
      } else {
         return false;
      }
   }

   public int hashCode() {
      return this.key.hashCode();
   }

   public String toString() {
      return "Option{key='" + this.key + '\'' + '}';
   }

   public void update(@NonNull T value, @NonNull MessageDigest messageDigest) {
      this.updater.update(this.getKeyBytes(), value, messageDigest);
   }

   public interface Updater<T> {
      void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
   }
}
