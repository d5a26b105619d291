package com.telmeto.common.lzma.lzma;

public class Base {
}
