package com.pelmebex.rank.model;

/**
 * A master's prediction of one strategy for one issue. Numbers are comma lists; drawNumbers holds
 * the draw ("01,02,03,04,05,06+07", "" before the draw).
 */
public class BetRecord {
    public Strategy strategy;
    public String issue;
    public String predictedNumbers;
    public String hitNumbers;
    public String drawNumbers;
}
