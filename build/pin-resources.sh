#!/usr/bin/env bash
# 把 src/main/res 复制到 $2，并按已提交的 R.java 生成 public.xml 与 ids.xml，使每个资源保持 R.java 的 id。
# 用法: pin-resources.sh <项目根目录> <输出 res 目录>
set -eu
base=$1; out=$2
R=$base/src/main/java/com/garvoza/sharjob/R.java
rm -rf "$out"; mkdir -p "$out/values"; cp -r "$base/src/main/res/." "$out/"
# R.java 中的 (类型 名称 id)
awk '/public static final class/ {t=$5} /public static final int [A-Za-z_0-9]+ *= *-?[0-9]+;/ {
	n=$5; sub(/=.*/,"",n); v=$0; sub(/.*= */,"",v); sub(/;.*/,"",v); if (t!="styleable") print t, n, v }' "$R" > "$out/.r"
# res/ 中定义的 (类型 名称): 文件资源按目录名, values 按元素名
{
	for d in "$out"/*/; do
		t=$(basename "$d"); t=${t%%-*}
		[ "$t" = values ] && continue
		for f in "$d"*; do [ -f "$f" ] && { n=$(basename "$f"); echo "$t ${n%%.*}"; }; done
	done
	cat "$out"/values*/*.xml | tr '\n' ' ' | grep -oE '<(string|color|dimen|style|integer|attr|item type="id")[^>]*name="[^"]+"' |
		sed -E 's/<item type="id"/<id/; s/<([a-z]+)[^>]*name="([^"]+)"/\1 \2/'
} | grep -v ":" | sort -u > "$out/.defined"
{
	echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
	while read -r t n; do
		id=$(awk -v t="$t" -v n="${n//./_}" '$1==t && $2==n {print $3}' "$out/.r")
		[ -n "$id" ] || { echo "pin-resources: $t/$n is not in R.java" >&2; exit 1; }
		[ "$t" = id ] || printf '\t<public type="%s" name="%s" id="0x%08x"/>\n' "$t" "$n" "$id"
	done < "$out/.defined"
	awk '$1=="id" {printf "\t<public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n", $2, $3}' "$out/.r"
	echo '</resources>'
} > "$out/values/public.xml"
{
	echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
	awk '$1=="id" {printf "\t<item type=\"id\" name=\"%s\"/>\n", $2}' "$out/.r"
	echo '</resources>'
} > "$out/values/ids.xml"
rm -f "$out/.r" "$out/.defined"
